/*
 * Computes when a recurring schedule next fires, from a set of jrs.* string parameters, and writes
 * those parameters back out in the same format. setSchedule parses a Hashtable into the fields. It
 * picks a daily, weekly or monthly day rule from jrs.days_id and a fixed-time, hourly or
 * every-n-minutes time rule, then rejects the schedule if getNextTime finds no run. getNextTime
 * moves a cloned calendar forward in a bounded loop: each pass aligns the date to the day rule,
 * then the time to the time rule, and restarts whenever a helper moves it, until the candidate
 * lies strictly after the start instant. Optional start (jrs.exe_*) and cease (jrs.cease_*) limits
 * clip the search at either end.
 */
package jet.cs;

import guitools.toolkit.JDebug;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;

import jet.JCliResource;

/**
 * <p>This class defines the scheduling information. It provides the 
 * <code>getNextTime(GregorianCalendar curr)</code> method which returns the 
 * next scheduled time after <code>curr</code> as defined by this schedule. 
 */
public class Schedule implements Schedulable
{
	// jrs.days_id
	private int daysId = 0;
	// jrs.is_weekday
	private boolean isWeekday = false;
	// jrs.day
	private int day = 1;
	// jrs.week
	private int week = 1;
	// jrs.weekdays
	private boolean weekdays[] = {false, true, false, false, false, false, false};
	// jrs.is_day
	private boolean isDay = true;
	// jrs.month
	private int month = 1;
	// jrs.weekday
	private int weekday = 2;
	// jrs.is_hourly
	private boolean isHourly = false;
	// jrs.is_between
	private boolean isBetween = false;
	// jrs.is_before
	private boolean isBefore = false;
	// jrs.is_minutely
	private boolean isMinutely = true;
	// jrs.is_after
	private boolean isAfter = false;
	
	// jrs.hours
	private int hours = 1;
	// jrs.minutes
	private int minutes = 5;
	//jrs.at_min
	private int atMin = 0;
	
	// jrs.hour
	private int hour = 9;
	// jrs.min
	private int min = 0;
	// jrs.is_pm
	private boolean isPm = false;
	
	// jrs.hour2
	private int hour2 = 5;
	// jrs.min2
	private int min2 = 0;
	// jrs.is_pm2
	private boolean isPm2 = true;
	
	// jrs.exe_year
	private int afterYear = 0;
	// jrs.exe_month
	private int afterMonth = 0;
	// jrs.exe_day
	private int afterDay = 0;
	// jrs.exe_hour
	private int afterHour = 0;
	// jrs.exe_min
	private int afterMinute = 0;
	
	// jrs.cease_year
	private int ceaseYear = 0;
	// jrs.cease_month
	private int ceaseMonth = 0;
	// jrs.cease_day
	private int ceaseDay = 0;
	// jrs.cease_hour
	private int ceaseHour = 0;
	// jrs.cease_min
	private int ceaseMinute = 0;
	
	/**
	 * Zone ID used to build the calendars in getNextTime and for the cease limit; null makes both
	 * use the JVM default zone, and toProperties then writes no jrs.timezone entry.
	 */
	private String timeZone = CSUtil.getDefaultTimeZone();
	
	/**
	 * Left at the field defaults this is a daily rule repeating every 5 minutes with no window, so
	 * getNextTime returns five minutes past the current minute, e.g. a current time of 10:07:42
	 * gives 10:12:00.
	 */
	public Schedule() 
	{
		
	}
	
	public Schedule(String timeZone)
	{
		// A null argument keeps the CSUtil default zone; a blank string is stored as given, unlike
		// setTimeZone, which maps blank to null.
		if(timeZone != null)
			this.timeZone = timeZone;
	}
	
	/**
	 * Parses the schedule parameters and sets the daily, weekly or monthly 
	 * schedule fields. If the parameters are not valid, an error message is 
	 * returned.
	 *
	 * @param params Parameters that defines the schedule.
	 * 
	 * @return String If any one of the parameters is invalid, this method 
	 * returns an error message; Otherwise it returns null.
	 */
	public String setSchedule(Hashtable params)  
	{
		// Any exception while parsing, such as a ClassCastException from a non-String value,
		// becomes CS_ERR_72 below; fields assigned before the failure keep their new values.
		try {
			daysId = CSUtil.parseInt((String)params.get("jrs.days_id"), 0);
			// Only the keys of the chosen day rule are read, so fields belonging to the other
			// rules keep their earlier values.
			switch (daysId) 
			{
			case 0:
				// With jrs.is_weekday true the rule runs Monday to Friday and jrs.day is not read;
				// otherwise jrs.day is the step in days between runs (see dayStep).
				isWeekday = CSUtil.getBoolean((String)params.get("jrs.is_weekday"));
				if(!isWeekday)
					day = CSUtil.parseInt((String)params.get("jrs.day"), 1);
				break;
			case 1:
				week = CSUtil.parseInt((String)params.get("jrs.week"), 1);
				String weekDayStr = (String)params.get("jrs.weekdays");
				// All selections are cleared first so the string replaces the previous set; this
				// writes into the existing array, which getWeekdays hands out directly.
				for(int i = 0; i < 7; i++)
					weekdays[i] = false;
				if(weekDayStr != null)
				{
					int i = -1;
					int len = weekDayStr.length();
					// Each digit 0-6 selects a day, 0 being Sunday (DAY_OF_WEEK minus 1); other
					// characters and the digits 7-9 are ignored, so "1,3,5" selects Monday,
					// Wednesday and Friday and an empty string selects none, leaving markWeekday
					// to pick the start day.
					for(int j = 0; j < len; j++)
					{
						char ch = weekDayStr.charAt(j);
						if(Character.isDigit(ch))
						{
							i = Character.digit(ch, 10);
							if(i >= 0 && i < 7)
								weekdays[i] = true;
						}
					}
				}
				break;
			case 2:
				// Monthly runs either on day-of-month jrs.day or on the jrs.week-th jrs.weekday, a
				// DAY_OF_WEEK value from 1 (Sunday) to 7; jrs.month is the step in months for both
				// forms.
				isDay = CSUtil.getBoolean((String)params.get("jrs.is_day"));
				if(isDay)
					day = CSUtil.parseInt((String)params.get("jrs.day"), 1);
				else
				{
					week = CSUtil.parseInt((String)params.get("jrs.week"), 1);
					weekday = CSUtil.parseInt((String)params.get("jrs.weekday"), 2);
				}
				month = CSUtil.parseInt((String)params.get("jrs.month"), 1);
				break;
			default:
				return JCliResource.getMessage("CS_ERR_72");
			}
			
			// A missing or blank jrs.timezone keeps the zone set at construction.
			String tmpTimeZone = (String)params.get("jrs.timezone");
			if(tmpTimeZone != null && tmpTimeZone.trim().length() > 0)
				timeZone = tmpTimeZone;
			
			// When hourly is on, jrs.is_minutely is not read and isMinutely keeps its previous
			// value; hourly is tested first everywhere, so that value has no effect.
			isHourly = CSUtil.getBoolean((String)params.get("jrs.is_hourly"));
			
			if(isHourly)
			{
				hours = CSUtil.parseInt((String)params.get("jrs.hours"), 1);
				atMin = CSUtil.parseInt((String)params.get("jrs.at_min"), 0);
			}
			else
			{
				isMinutely = CSUtil.getBoolean((String)params.get("jrs.is_minutely"));
				if(isMinutely)
					minutes = CSUtil.parseInt((String)params.get("jrs.minutes"), 5);
			}
			
			
			// Repeating rules may be limited to a window from hour:min to hour2:min2; fixed-time
			// rules reuse hour and min as the run time, and the default hour 12 with is_pm false
			// maps to 00:00 through to24Hour.
			if(isHourly || isMinutely)
			{
				isBetween = CSUtil.getBoolean((String)params.get("jrs.is_between"));
				if(isBetween)
				{
				
					hour = CSUtil.parseInt((String)params.get("jrs.hour"), 9);
					min = CSUtil.parseInt((String)params.get("jrs.min"), 0);
					isPm = CSUtil.getBoolean((String)params.get("jrs.is_pm"));
					
					hour2 = CSUtil.parseInt((String)params.get("jrs.hour2"), 5);
					min2 = CSUtil.parseInt((String)params.get("jrs.min2"), 0);
					isPm2 = CSUtil.getBoolean((String)params.get("jrs.is_pm2"), 
							true);
				}
			}
			else
			{
				hour = CSUtil.parseInt((String)params.get("jrs.hour"), 12);
				min = CSUtil.parseInt((String)params.get("jrs.min"), 0);
				isPm = CSUtil.getBoolean((String)params.get("jrs.is_pm"));
			}
			
			// The limit fields are read only when their flag is on; months here are 1-based and
			// are shifted to the calendar's 0-based months where they are applied.
			isAfter = CSUtil.getBoolean((String)params.get("jrs.is_after"));
			if(isAfter)
			{
				afterYear = CSUtil.parseInt((String)params.get("jrs.exe_year"), 0);
				afterMonth = CSUtil.parseInt((String)params.get("jrs.exe_month"), 0);
				afterDay = CSUtil.parseInt((String)params.get("jrs.exe_day"), 0);
				afterHour = CSUtil.parseInt((String)params.get("jrs.exe_hour"), 0);
				afterMinute = CSUtil.parseInt((String)params.get("jrs.exe_min"), 0);
			}
			isBefore = CSUtil.getBoolean((String)params.get("jrs.is_before"));
			if(isBefore)
			{
				ceaseYear = CSUtil.parseInt((String)params.get("jrs.cease_year"), 0);
				ceaseMonth = CSUtil.parseInt((String)params.get("jrs.cease_month"), 0);
				ceaseDay = CSUtil.parseInt((String)params.get("jrs.cease_day"), 0);
				ceaseHour = CSUtil.parseInt((String)params.get("jrs.cease_hour"), 0);
				ceaseMinute = CSUtil.parseInt((String)params.get("jrs.cease_min"), 0);
			}
		}
		catch(Exception ex)
		{
			if(JDebug.getDebugLevel() != 0)
				JDebug.WARNING(ex);
			else
				ex.printStackTrace();
			return JCliResource.getMessage("CS_ERR_72");
		}
		
		// Validates by computing a run from now: a schedule whose cease time has passed, or whose
		// search exceeds the loop bound, gets CS_ERR_71 even though its fields have been set.
		if(getNextTime() == null)
			return JCliResource.getMessage("CS_ERR_71");
		return null;
	}
	
// finder
	
	/**
	 * Creates and returns an instance of Schedule with attributes set 
	 * from the schedule parameters.
	 * If the parameters are not valid, null is returned.
	 *
	 * @param params Parameters that defines the schedule.
	 * 
	 * @return Schedule object 
	 */
	public static Schedule getSchedule(Hashtable params) 
	{
		// Builds with the CSUtil default zone, which jrs.timezone in params can override; returns
		// null rather than the partly filled object when setSchedule reports an error.
		Schedule ret = new Schedule();
		String errMsg = ret.setSchedule(params);
		if(errMsg != null)
			ret = null;
		return ret;
	}
	
// getters
	public int getDaysId()
	{
		return daysId;
	}
	
	public boolean isWeekday()
	{
		return isWeekday;
	}
	
	public boolean isDay()
	{
		return isDay;
	}

	public boolean isHourly()
	{
		return isHourly;
	}
	
	public boolean isBetween()
	{
		return isBetween;
	}
	
	public boolean isPM()
	{
		return isPm;
	}
	
	public boolean isPM2()
	{
		return isPm2;
	}
	
	public int getDay()
	{
		return day;
	}
	
	public int getWeek()
	{
		return week;
	}
	
	public int getWeekday()
	{
		return weekday;
	}
	
	/**
	 * Returns the live array, indexed 0 (Sunday) to 6 (Saturday); changes made through it and
	 * marks added by markWeekday are shared with this schedule.
	 */
	public boolean[] getWeekdays()
	{
		return weekdays;
	}
	
	public int getMonth()
	{
		return month;
	}
	
	public int getHours()
	{
		return hours;
	}
	
	public int getMinutes()
	{
		return minutes;
	}
	
	public boolean isMinutely()
	{
		return isMinutely;
	}
	
	public int getAtMin()
	{
		return atMin;
	}
	
	public int getHour()
	{
		return hour;
	}
	
	public int getMin()
	{
		return min;
	}
	
	public int getHour2()
	{
		return hour2;
	}
	
	public int getMin2()
	{
		return min2;
	}
	
	public boolean isAfter()
	{
		return isAfter;
	}
	
	public int getAfterYear()
	{
		return afterYear;
	}
	
	public int getAfterMonth()
	{
		return afterMonth;
	}
	
	public int getAfterDay()
	{
		return afterDay;
	}
	
	public int getAfterHour()
	{
		return afterHour;
	}
	
	public int getAfterMinute()
	{
		return afterMinute;
	}
	
	public boolean isBefore()
	{
		return isBefore;
	}
	
	public int getCeaseYear()
	{
		return ceaseYear;
	}
	
	public int getCeaseMonth()
	{
		return ceaseMonth;
	}
	
	public int getCeaseDay()
	{
		return ceaseDay;
	}
	
	public int getCeaseHour()
	{
		return ceaseHour;
	}
	
	public int getCeaseMinute()
	{
		return ceaseMinute;
	}
	
	/**
	 * No range check: a value other than 0, 1 or 2 makes getNextTime log and return null and
	 * toProperties log a warning.
	 */
	public void setDaysId(int x)
	{
		daysId = x;
	}
	
	public void setIsWeekday(boolean x)
	{
		isWeekday = x;
	}
	
	public void setIsDay(boolean x)
	{
		isDay = x;
	}

	public void setIsHourly(boolean x)
	{
		isHourly = x;
	}
	
	public void setIsBetween(boolean x)
	{
		isBetween = x;
	}
	
	public void setIsPM(boolean x)
	{
		isPm = x;
	}
	
	public void setIsPM2(boolean x)
	{
		isPm2 = x;
	}
	
	public void setDay(int x)
	{
		day = x;
	}
	
	public void setWeek(int x)
	{
		week = x;
	}
	
	public void setWeekday(int x)
	{
		weekday = x;
	}
	
	/**
	 * Stores the caller's array itself; it needs at least 7 entries because the weekly code
	 * indexes 0 to 6, and setSchedule and markWeekday later write into it.
	 */
	public void setWeekdays(boolean x[])
	{
		weekdays = x;
	}
	
	public void setMonth(int x)
	{
		month = x;
	}
	
	public void setIsMinutely(boolean x)
	{
		isMinutely = x;
	}
	
	public void setHours(int x)
	{
		hours = x;
	}
	
	public void setMinutes(int x)
	{
		minutes = x;
	}
	
	public void setAtMin(int x)
	{
		atMin = x;
	}
	
	public void setHour(int x)
	{
		hour = x;
	}
	
	public void setMin(int x)
	{
		min = x;
	}
	
	public void setHour2(int x)
	{
		hour2 = x;
	}
	
	public void setMin2(int x)
	{
		min2 = x;
	}
	
	public void setIsAfter(boolean x)
	{
		isAfter = x;
	}
	
	public void setAfterYear(int x)
	{
		afterYear = x;
	}
	
	public void setAfterMonth(int x)
	{
		afterMonth = x;
	}
	
	public void setAfterDay(int x)
	{
		afterDay = x;
	}
	
	public void setAfterHour(int x)
	{
		afterHour = x;
	}
	
	public void setAfterMinute(int x)
	{
		afterMinute = x;
	}
	
	public void setIsBefore(boolean x)
	{
		isBefore = x;
	}
	
	public void setCeaseYear(int x)
	{
		ceaseYear = x;
	}
	
	public void setCeaseMonth(int x)
	{
		ceaseMonth = x;
	}
	
	public void setCeaseDay(int x)
	{
		ceaseDay = x;
	}
	
	public void setCeaseHour(int x)
	{
		ceaseHour = x;
	}
	
	public void setCeaseMinute(int x)
	{
		ceaseMinute = x;
	}
	
	/**
	 * Blank maps to null, so getNextTime and the cease check fall back to the JVM default zone;
	 * unlike setSchedule, a blank value here does replace the current zone.
	 */
	public void setTimeZone(String timeZone)
	{
		if(timeZone != null && timeZone.trim().length() == 0)
			this.timeZone = null;
		else
			this.timeZone = timeZone;
	}
	
	public String getTimeZone()
	{
		return timeZone;
	}
	
	/**
	 * Returns the next time of this schedule using the schedule's time zone, 
	 * or the default time zone if none is set.
	 * 
	 * @return Date The next time.
	 * 
	 * @see #getNextTime(GregorianCalendar)
	 */
	public Date getNextTime() 
	{
		// The zone chosen here decides the wall-clock hour and minute against which every time
		// rule is matched.
		GregorianCalendar curr = null;
		if(timeZone == null)
			curr = new GregorianCalendar();
		else
			curr = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
		return getNextTime(curr);
	}
	
	/**
	 * Returns the next time of this schedule in the same time zone as 
	 * <code>curr</code>.
	 * 
	 * @param curr The time of (day, month, year) to be used to calculate the 
	 * next time. 
	 * @return The next scheduled occurrence after <code>curr</code> 
	 * according to the definition of this schedule. If this schedule option 
	 * <code>isBefore</code> is set and the next time doesn't exist before 
	 * or on the cease time, then <code>null</code> is returned. 
	 */
	public Date getNextTime(GregorianCalendar curr) 
	{
		// apply afterYear, afterMonth...
		if(isAfter)
			curr = applyAfterLimit(curr);
		
		// Must run before the loop: the weekly helpers need at least one selected weekday, and
		// markWeekday supplies curr's weekday when none is.
		markWeekday(curr);
		// curr stays unchanged as the lower bound, and only a candidate strictly after it is
		// accepted; if applyAfterLimit replaced curr, runs at or before the start limit are
		// skipped too.
		GregorianCalendar next = (GregorianCalendar)curr.clone();

		// Seconds and milliseconds are cleared so candidates are whole minutes, e.g. 10:07:42.500
		// starts next at 10:07:00.000, which the at-or-before check later pushes past curr.
		next.set(GregorianCalendar.MILLISECOND, next.getMinimum(GregorianCalendar.MILLISECOND));
		next.set(next.get(GregorianCalendar.YEAR), next.get(GregorianCalendar.MONTH), 
				next.get(GregorianCalendar.DAY_OF_MONTH), next.get(GregorianCalendar.HOUR_OF_DAY), 
				next.get(GregorianCalendar.MINUTE), next.getMinimum(GregorianCalendar.SECOND));
		// A continue jumps to the while test, which increments this counter, so the search is
		// bounded to about 2000 passes; the breaks inside the switch only leave the switch, while
		// those in the time block end the loop.
		int loopCounter = 0;
		do
		{
			// Day alignment comes first; each helper moves next to a later date, usually at
			// midnight, and the continue restarts every check so the time rule is applied to the
			// new date.
			switch (daysId)
			{
			case 0:
				// daily
				if(!isWeekday || isMonToFri(next))
				{
					// is mon-fri
				}
				else
				{
					// is not mon-fri
					next = skipToWeekday(next);
					continue;
				}
				break;
			case 1:
				// weekly
				if(isSelectedWeekday(next))
				{
					// is selected weekday
				}
				else
				{
					// is not selected weekday
					next = advanceToNextWeekday(next);
					continue;
				}
				break;
				
			case 2:
				// monthly
				if(isDay)
				{
					//On day
					if(isDayOfMonth(next))
					{
						// is day m;
					}
					else
					{
						// is not day m
						next = adjustToDayOfMonth(next);
						continue;
					}
				}
				else
				{
					// The n the t weekday of the month
					if(isNthWeekdayOfMonth(next))
					{
						// is the n the t weekday of the month
					}
					else
					{
						// is not the weekday
						next = advanceToNthWeekday(next);
						continue;
					}
				}
				break;
			
			// Reached only when daysId is outside 0 to 2, which setSchedule rejects but setDaysId
			// allows; the schedule and both calendars are dumped to the debug log or stderr.
			default:
				Properties tmpProps = toProperties(null);
				Exception ex = new Exception("Invailid value of "
						+ "jrs.days_id: " + daysId + "! \n" 
						+ tmpProps 
						+ "\ncurr=" + curr + " " 
						+ "\ncurr.getTime()=" + curr.getTime()
						+ "\nnext=" + next 
						+ "\nnext.getTime()=" + next.getTime()
						);
				if(JDebug.getDebugLevel() != 0)
					JDebug.WARNING(ex);
				else
					ex.printStackTrace();
				return null;
			}
			
			{
				if(isHourly || isMinutely)
				{
					// check whether the atMin and minutes are correct
					if(isHourly && !isAtMinute(next))
					{
						// Mutates next in place, so the return value is not needed; this can move
						// next earlier, e.g. 10:45 with at_min 30 becomes 10:30, and the
						// at-or-before check below then adds hours.
						setToAtMinute(next);
						continue;
					}
					
					if(isBetween && !isInBetween(next))
					{
						// adjustToBetween may return a new calendar (the window start), so its
						// result must be assigned back.
						next = adjustToBetween(next);
						continue;
					}
					
					if(isHourly && !isAtMinute(next))
					{
						setToAtMinute(next);
						continue;
					}
					
					// Steps count from the candidate, not from the top of the hour: hourly with
					// jrs.hours 2, at_min 30 and curr 10:45 goes 10:30, then 12:30; a step that
					// leaves the window or day is caught by the restarted checks.
					if(next.before(curr) || next.equals(curr))
					{
						if(isHourly)
							next.add(GregorianCalendar.HOUR_OF_DAY, hours);
						else
							next.add(GregorianCalendar.MINUTE, minutes);
						
						next.set(GregorianCalendar.MILLISECOND, next.getMinimum(GregorianCalendar.MILLISECOND));
						next.set(next.get(GregorianCalendar.YEAR), next.get(GregorianCalendar.MONTH), 
								next.get(GregorianCalendar.DATE), next.get(GregorianCalendar.HOUR_OF_DAY), 
								next.get(GregorianCalendar.MINUTE), next.getMinimum(GregorianCalendar.SECOND));
						
						continue;
					}
					else
					{
						break;
					}
				}
				else
				{
					// for daily(non-repeat), weekly, monthly schedules
					// check whether the hour and min are correct
					if(!isAtHourMin(next))
					{
						// setHourMin mutates next in place and may put it earlier than curr on the
						// same day; the following pass catches that through the at-or-before
						// check.
						setHourMin(next);
						continue;
					}
					else
					{
						// A candidate not after curr moves on one period: monthly day rules add
						// jrs.month months, weekly rules jump to the next selected weekday and
						// other rules add dayStep() days. It then resets to midnight so the next
						// pass re-checks the day and sets the time, e.g. daily with day 2 at 9:00
						// AM and curr 10:00 gives 9:00 two days later.
						if(next.before(curr) || next.equals(curr))
						{
							// next whole day or month
							if(daysId == 2 && isDay)
								next.add(GregorianCalendar.MONTH, month);
							else if(daysId == 1)
								next = advanceToNextWeekday(next);
							else
								next.add(GregorianCalendar.DATE, dayStep());
							next.set(GregorianCalendar.MILLISECOND, next.getMinimum(GregorianCalendar.MILLISECOND));
							next.set(next.get(GregorianCalendar.YEAR), next.get(GregorianCalendar.MONTH), 
									next.get(GregorianCalendar.DATE), next.getMinimum(GregorianCalendar.HOUR_OF_DAY), 
									next.getMinimum(GregorianCalendar.MINUTE), next.getMinimum(GregorianCalendar.SECOND));
							continue;
						}
						else
						{
							break;
						}
					}
				}
			}
		}while(loopCounter++ < 2000);
		
		// for safe
		if(loopCounter > 2000)
		{
			Exception ex = new Exception("Can not get the next time of the "
					+ "schedule: " + toProperties(null) 
					+ "\ncurr=" + curr + " " 
					+ "\ncurr.getTime()=" + curr.getTime()
					+ "\nnext=" + next 
					+ "\nnext.getTime()=" + next.getTime()
					);
			if(JDebug.getDebugLevel() != 0)
				JDebug.WARNING(ex);
			else
				ex.printStackTrace();
			return null;
		}
		
		// The cease instant uses the schedule's zone rather than curr's, with ceaseMonth shifted
		// to 0-based; a run exactly at the cease minute is still returned, and anything later
		// gives null.
		if(isBefore)
		{
			GregorianCalendar tmpCal = null;
			if(timeZone == null)
				tmpCal = new GregorianCalendar();
			else
				tmpCal = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
			
			tmpCal.set(ceaseYear, ceaseMonth - 1, ceaseDay, 
					ceaseHour, ceaseMinute, tmpCal.getMinimum(GregorianCalendar.SECOND));
			if(next.after(tmpCal))
				return null;
		}
		return next.getTime();
		
	}

	private void markWeekday(GregorianCalendar curr)
	{
		// Weekly only: with no weekday selected, marks curr's weekday in the shared array for
		// good, so a weekly rule without days keeps running on the weekday it was first computed
		// from.
		if(daysId == 1)
		{
			int i = 0;
			for(i = 0; i < 7; i++)
				if(weekdays[i])
					break;
			if(i >= 7)
				weekdays[curr.get(GregorianCalendar.DAY_OF_WEEK) - 1] = true;
		}
	}
	
	private boolean isAtMinute(GregorianCalendar next)
	{
		return next.get(GregorianCalendar.MINUTE) == atMin;
	}
	
	private GregorianCalendar setToAtMinute(GregorianCalendar next)
	{
		// Milliseconds need their own set call because the six-argument set leaves MILLISECOND
		// unchanged.
		next.set(GregorianCalendar.MILLISECOND, next.getMinimum(GregorianCalendar.MILLISECOND));
		next.set(next.get(GregorianCalendar.YEAR), next.get(GregorianCalendar.MONTH), 
				next.get(GregorianCalendar.DAY_OF_MONTH), next.get(GregorianCalendar.HOUR_OF_DAY), 
				atMin, next.getMinimum(GregorianCalendar.SECOND));
		return next;
	}

	// fixed run time of non-repeating schedules
	private boolean isAtHourMin(GregorianCalendar next)
	{
		// Compares with the 24-hour value, so hour 12 with is_pm false matches 00:xx and with
		// is_pm true matches 12:xx.
		return (next.get(GregorianCalendar.HOUR_OF_DAY) == to24Hour(hour, isPm)) 
				&& (next.get(GregorianCalendar.MINUTE) == min);
	}
	
	private GregorianCalendar setHourMin(GregorianCalendar next)
	{
		next.set(GregorianCalendar.MILLISECOND, next.getMinimum(GregorianCalendar.MILLISECOND));
		next.set(next.get(GregorianCalendar.YEAR), next.get(GregorianCalendar.MONTH), 
				next.get(GregorianCalendar.DAY_OF_MONTH), to24Hour(hour, isPm), min, 
				next.getMinimum(GregorianCalendar.SECOND));
		return next;
	}
	
	private GregorianCalendar withStartTime(GregorianCalendar src)
	{
		// Works on a clone so building the window start never moves the candidate; withEndTime
		// does the same for hour2, min2 and is_pm2.
		GregorianCalendar ret = (GregorianCalendar)src.clone();
		ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH), 
				ret.get(GregorianCalendar.DAY_OF_MONTH), to24Hour(hour, isPm), min, 
				ret.getMinimum(GregorianCalendar.SECOND));
		return ret;
	}
	
	private GregorianCalendar withEndTime(GregorianCalendar src)
	{
		GregorianCalendar ret = (GregorianCalendar)src.clone();
		ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH), 
				ret.get(GregorianCalendar.DAY_OF_MONTH), to24Hour(hour2, isPm2), min2, 
				ret.getMinimum(GregorianCalendar.SECOND));
		return ret;
	}
	
	private GregorianCalendar applyAfterLimit(GregorianCalendar curr)
	{
		GregorianCalendar ret = curr;
		if(isAfter)
		{
			// Starts the search at the jrs.exe_* instant when curr is earlier, e.g. exe_month 3
			// becomes calendar month 2 (March); the clone keeps curr's zone, and a curr already
			// past the limit is returned unchanged.
			GregorianCalendar afterDate = (GregorianCalendar)(curr.clone());
			afterDate.set(afterYear, afterMonth - 1, afterDay, afterHour, afterMinute, 
					afterDate.getMinimum(GregorianCalendar.SECOND));
			if(curr.before(afterDate))
				ret = afterDate;
		}
		return ret;
	}
	
	private boolean isInBetween(GregorianCalendar next)
	{
		GregorianCalendar curr = next;
		// Both ends are taken on next's own date. If the end is after the start the window is
		// inclusive; otherwise it wraps past midnight, e.g. 10 PM to 6 AM accepts 23:00 and 05:00
		// but not 07:00, and a start equal to the end accepts any time.
		if((isHourly || isMinutely) && isBetween)
		{
			//start time
			GregorianCalendar startCal = withStartTime(curr);
			
			// end time
			GregorianCalendar endCal = withEndTime(curr);
			
			if(endCal.after(startCal))
			{
				if ((curr.after(startCal) || curr.equals(startCal)) 
						&& (curr.before(endCal) || curr.equals(endCal)))
					return true;
			} 
			else 
			{
				if (curr.after(startCal) || curr.equals(startCal) 
						|| curr.before(endCal) || curr.equals(endCal))
					return true;
			}
		}
		return false;
	}
	
	private GregorianCalendar adjustToBetween(GregorianCalendar next)
	{
		GregorianCalendar curr = next;
		// A same-day window moves a candidate before the start to the start, and one after the end
		// dayStep() days on at the start time; a wrapping window moves only a candidate in the gap
		// to that day's start. An hourly rule whose start minute is past at_min moves to the next
		// hour, e.g. start 9:15 with at_min 0 gives 10:00.
		if((isHourly || isMinutely) && isBetween)
		{
			//start time
			GregorianCalendar startCal = withStartTime(curr);
			
			// end time
			GregorianCalendar endCal = withEndTime(curr);
			
			if(endCal.after(startCal))
			{
				if(curr.before(startCal))
				{
					curr = startCal;
					if(isHourly && curr.get(GregorianCalendar.MINUTE) > atMin)
					{
						curr.add(GregorianCalendar.HOUR_OF_DAY, 1);
						curr.set(curr.get(GregorianCalendar.YEAR), curr.get(GregorianCalendar.MONTH), 
								curr.get(GregorianCalendar.DAY_OF_MONTH), curr.get(GregorianCalendar.HOUR_OF_DAY), 
								atMin, curr.getMinimum(GregorianCalendar.SECOND));
					}
				}
				else
				{
					if(curr.after(endCal))
					{
						// The start time here is not snapped to at_min; the loop's next pass
						// applies at_min and, if that lands before the start, this method again.
						curr.add(GregorianCalendar.DAY_OF_MONTH, dayStep());
						curr.set(curr.get(GregorianCalendar.YEAR), curr.get(GregorianCalendar.MONTH), 
								curr.get(GregorianCalendar.DAY_OF_MONTH), to24Hour(hour, isPm), min, 
								curr.getMinimum(GregorianCalendar.SECOND));
					}
				}
			} 
			else // from 9 p.m. to 5 p.m. 
			{
				if(curr.after(endCal))
				{
					if(curr.before(startCal))
					{
						curr = startCal;
						if(isHourly && curr.get(GregorianCalendar.MINUTE) > atMin)
						{
							curr.add(GregorianCalendar.HOUR_OF_DAY, 1);
							curr.set(curr.get(GregorianCalendar.YEAR), curr.get(GregorianCalendar.MONTH), 
									curr.get(GregorianCalendar.DAY_OF_MONTH), curr.get(GregorianCalendar.HOUR_OF_DAY), 
									atMin, curr.getMinimum(GregorianCalendar.SECOND));
						}
					}
				}
			}
		}
		return curr;
	}
	
// mon-fri
	private boolean isMonToFri(GregorianCalendar next)
	{
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Monday to Friday is the range 2 to
		// 6.
		int dayOfWeek = next.get(GregorianCalendar.DAY_OF_WEEK);
		return (dayOfWeek >= GregorianCalendar.MONDAY && dayOfWeek <= GregorianCalendar.FRIDAY);
	}
	
	/**
	 * Moves next day by day to the next Monday-to-Friday date and resets it to midnight, e.g.
	 * Saturday 15:00 becomes Monday 00:00, leaving the run time to the time rule.
	 */
	private GregorianCalendar skipToWeekday(GregorianCalendar next)
	{
		GregorianCalendar ret = next;
		int dayOfWeek = ret.get(GregorianCalendar.DAY_OF_WEEK);
		while (dayOfWeek < GregorianCalendar.MONDAY || dayOfWeek > GregorianCalendar.FRIDAY) 
		{
			ret.add(GregorianCalendar.DAY_OF_MONTH, 1);
			dayOfWeek = ret.get(GregorianCalendar.DAY_OF_WEEK);
		}
		ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH),
				ret.get(GregorianCalendar.DAY_OF_MONTH), ret.getMinimum(GregorianCalendar.HOUR_OF_DAY),
				ret.getMinimum(GregorianCalendar.MINUTE), ret.getMinimum(GregorianCalendar.SECOND));
		return ret;
	}
	
// selected weekdays
	private boolean isSelectedWeekday(GregorianCalendar next)
	{
		return weekdays[next.get(GregorianCalendar.DAY_OF_WEEK) - 1];
	}
	
	private GregorianCalendar advanceToNextWeekday(GregorianCalendar next)
	{
		// Always moves at least one day: it scans the rest of this week for a selected day, then
		// scans again from Sunday. With Monday and Wednesday selected and week 2, Wednesday tries
		// Thursday to Saturday, reaches Sunday, finds Monday, then adds a week because the search
		// wrapped. Needs at least one selected day, which markWeekday ensures in getNextTime.
		GregorianCalendar ret = next;
		ret.add(GregorianCalendar.DATE, 1);
		int dayOfWeek = ret.get(GregorianCalendar.DAY_OF_WEEK) - 1;
		int wk = dayOfWeek;
		
		if(wk > 0)
		{
			while(dayOfWeek < 7)
			{
				if(weekdays[dayOfWeek])
					break;
				ret.add(GregorianCalendar.DATE, 1);
				dayOfWeek++;
			}
		}
		
		if(dayOfWeek == 0 || dayOfWeek >= 7)
		{
			dayOfWeek = 0;
			while(dayOfWeek < 7)
			{
				if(weekdays[dayOfWeek])
					break;
				ret.add(GregorianCalendar.DATE, 1);
				dayOfWeek++;
			}
		}
		
		// wk is the day index taken before the search; if it was Sunday, or the day index found
		// afterwards is smaller, the search wrapped past Saturday, so the remaining week - 1 weeks
		// of the interval are added. With week 1 nothing extra is added.
		if(wk == 0 || wk > ret.get(GregorianCalendar.DAY_OF_WEEK) - 1)
			ret.add(GregorianCalendar.WEEK_OF_MONTH, week - 1);
		ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH), 
				ret.get(GregorianCalendar.DAY_OF_MONTH), ret.getMinimum(GregorianCalendar.HOUR_OF_DAY),
				ret.getMinimum(GregorianCalendar.MINUTE), ret.getMinimum(GregorianCalendar.SECOND));
		
		return ret;
	}
	
// day
	private boolean isDayOfMonth(GregorianCalendar next)
	{
		// A day beyond the month's length matches the last day, e.g. day 31 in a 30-day month
		// matches the 30th and day 30 in a 28-day February matches the 28th.
		int dayOfMonth = next.get(GregorianCalendar.DAY_OF_MONTH);
		int lastDayOfMonth = lastDayOfMonth(next);
		return (dayOfMonth == day || (day > lastDayOfMonth && dayOfMonth == lastDayOfMonth));
	}
	
	private GregorianCalendar adjustToDayOfMonth(GregorianCalendar next)
	{
		// Moves next in place to midnight of the target day: set directly when it is still ahead
		// this month, or, if it has passed, after adding jrs.month months with the day clamped,
		// e.g. day 15 with month 2 from the 20th gives the 15th two months on.
		GregorianCalendar ret = next;
		int dayOfMonth = ret.get(GregorianCalendar.DAY_OF_MONTH);
		int lastDayOfMonth = lastDayOfMonth(next);
		if(day > lastDayOfMonth)
		{
			// like day=31, but in a month of 30 days
			if(dayOfMonth != lastDayOfMonth)
				ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH), lastDayOfMonth, 
					ret.getMinimum(GregorianCalendar.HOUR_OF_DAY), ret.getMinimum(GregorianCalendar.MINUTE), 
					ret.getMinimum(GregorianCalendar.SECOND));
		}
		else
		{
			if(dayOfMonth < day)
				// add days to the next specified days
				ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH), day, 
						ret.getMinimum(GregorianCalendar.HOUR_OF_DAY), ret.getMinimum(GregorianCalendar.MINUTE), 
						ret.getMinimum(GregorianCalendar.SECOND));
			else
			if(dayOfMonth > day)
			{
				// add month to the next specified day
				ret.add(GregorianCalendar.MONTH, month);
				int lastDayOfNewMonth = lastDayOfMonth(ret);
				ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH), 
						(day > lastDayOfNewMonth ? lastDayOfNewMonth : day), 
						ret.getMinimum(GregorianCalendar.HOUR_OF_DAY), ret.getMinimum(GregorianCalendar.MINUTE), 
						ret.getMinimum(GregorianCalendar.SECOND));
			}
		}
		return ret;
	}
	
// nth weekday of month
	private boolean isNthWeekdayOfMonth(GregorianCalendar next)
	{
		// Searches from the first of next's month: week 0 to 3 pick the first to fourth occurrence
		// of weekday, and week 4 or more counts to the month's end and so picks the last. With
		// Mondays on 6, 13, 20 and 27 and weekday 2, week 0 gives 6, week 1 gives 13 and week 4
		// gives 27; next matches only that date.
		boolean ret = false;
		int dayOfMonth = next.get(GregorianCalendar.DAY_OF_MONTH);
		GregorianCalendar tmpCal = (GregorianCalendar)next.clone();
		tmpCal.set(tmpCal.get(GregorianCalendar.YEAR), tmpCal.get(GregorianCalendar.MONTH), 
				tmpCal.getMinimum(GregorianCalendar.DATE), 
				tmpCal.getMinimum(GregorianCalendar.HOUR_OF_DAY), tmpCal.getMinimum(GregorianCalendar.MINUTE), 
				tmpCal.getMinimum(GregorianCalendar.SECOND));
		
		// get the nth week's day
		int count = -1;
		int theDate = -1;
		int monthOfDate = tmpCal.get(GregorianCalendar.MONTH);
		do
		{
			if(tmpCal.get(GregorianCalendar.DAY_OF_WEEK) == weekday)
			{
				theDate = tmpCal.get(GregorianCalendar.DAY_OF_MONTH);
				count++;
				if(week < 4 && count == week)
					break;
			}
			tmpCal.add(GregorianCalendar.DATE, 1);
		} while(tmpCal.get(GregorianCalendar.MONTH) == monthOfDate);
			
		if(theDate == dayOfMonth)
			ret = true;
		return ret;
	}
	
	private GregorianCalendar advanceToNthWeekday(GregorianCalendar next)
	{
		// Uses the same occurrence search as isNthWeekdayOfMonth and mutates next: past this
		// month's occurrence it moves to the month jrs.month months later, where the next pass
		// finds the occurrence; otherwise it moves to midnight of this month's occurrence.
		GregorianCalendar ret = next;
		// the real nth weekday of this month
		int dayOfMonth = ret.get(GregorianCalendar.DAY_OF_MONTH);
		GregorianCalendar tmpCal = (GregorianCalendar)ret.clone();
		tmpCal.set(tmpCal.get(GregorianCalendar.YEAR), tmpCal.get(GregorianCalendar.MONTH), 
				tmpCal.getMinimum(GregorianCalendar.DATE), 
				tmpCal.getMinimum(GregorianCalendar.HOUR_OF_DAY), tmpCal.getMinimum(GregorianCalendar.MINUTE), 
				tmpCal.getMinimum(GregorianCalendar.SECOND));
		
		// get the nth week's day
		int count = -1;
		int theDate = -1;
		int monthOfDate = tmpCal.get(GregorianCalendar.MONTH);
		do
		{
			if(tmpCal.get(GregorianCalendar.DAY_OF_WEEK) == weekday)
			{
				theDate = tmpCal.get(GregorianCalendar.DAY_OF_MONTH);
				count++;
				if(week < 4 && count == week)
					break;
			}
			tmpCal.add(GregorianCalendar.DATE, 1);
		} while(tmpCal.get(GregorianCalendar.MONTH) == monthOfDate);
		
		// Resetting to the 1st before adding months is needed: left at, say, the 30th, the target
		// month's occurrence would already look passed and a month would be skipped.
		if(dayOfMonth > theDate)
		{
			// add month
			ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH), 
					ret.getMinimum(GregorianCalendar.DATE), ret.getMinimum(GregorianCalendar.HOUR_OF_DAY), 
					ret.getMinimum(GregorianCalendar.MINUTE), ret.getMinimum(GregorianCalendar.SECOND));
			ret.add(GregorianCalendar.MONTH, month);
		}
		else
		{
			ret.set(ret.get(GregorianCalendar.YEAR), ret.get(GregorianCalendar.MONTH), theDate, 
					ret.getMinimum(GregorianCalendar.HOUR_OF_DAY), ret.getMinimum(GregorianCalendar.MINUTE), 
					ret.getMinimum(GregorianCalendar.SECOND));
		}
		return ret;
	}
	
	// helper
	private int lastDayOfMonth(GregorianCalendar curr)
	{
		// Sets days 29, 30 and 31 on a clone and returns the day before the first one that rolls
		// into the next month, e.g. 28 for a 28-day February; relies on GregorianCalendar being
		// lenient by default.
		GregorianCalendar tmpCal = (GregorianCalendar)curr.clone();
		
		int dMonth = tmpCal.get(GregorianCalendar.MONTH);
		for(int i = 29; i < 32; i++)
		{
			tmpCal.set(tmpCal.get(GregorianCalendar.YEAR), tmpCal.get(GregorianCalendar.MONTH), i, 
					tmpCal.getMinimum(GregorianCalendar.HOUR_OF_DAY), 
					tmpCal.get(GregorianCalendar.MINUTE), 
					tmpCal.get(GregorianCalendar.SECOND));
			if(dMonth != tmpCal.get(GregorianCalendar.MONTH))
				return (i - 1);
		}
		// last day of month is 31
		return 31;
	}
	
	/**
	 * Maps a 12-hour clock value to HOUR_OF_DAY: 12 counts as 0 before the PM flag adds 12, so 12
	 * AM is 0, 12 PM is 12, 5 PM is 17 and 9 AM is 9.
	 */
	private int to24Hour(int hour, boolean isPm2)
	{
		int ret = hour;
		if(hour == 12)
			ret = 0;
		if(isPm2)
			ret += 12;
		return ret;
	}
	
	// days to advance between runs; monthly day schedules step at most 27 days
	private int dayStep()
	{
		// For daily rules this is jrs.day, e.g. day 3 steps three days; a monthly day rule with
		// day 31 steps 27 days, so from the 31st it lands on the 27th of a 28-day February, and
		// the day alignment then moves on to the 28th.
		return ((daysId == 2 && isDay && day > 27) ? 27 : day);
	}
	
	/**
	 * Fills props, creating one when null, using the same keys and conditions setSchedule reads,
	 * and returns that object; e.g. Monday and Wednesday selected are written as jrs.weekdays
	 * "13". An invalid daysId still yields the time and limit keys, followed by a logged warning.
	 */
	public Properties toProperties(Properties props) 
	{
		boolean bEx = false;
		if(props == null)
			props = new Properties();
		
		props.put("jrs.days_id", String.valueOf(daysId));
		switch (daysId) 
		{
		case 0:
			props.put("jrs.is_weekday", String.valueOf(isWeekday));
			if (!isWeekday)
				props.put("jrs.day", String.valueOf(day));
			break;
		case 1:
			props.put("jrs.week", String.valueOf(week));
			String weekdayStr = "";
			for (int i = 0; i < 7; i++)
				if (weekdays[i])
					weekdayStr += String.valueOf(i);
			props.put("jrs.weekdays", String.valueOf(weekdayStr));
			break;
		case 2:
			props.put("jrs.is_day", String.valueOf(isDay));
			if (isDay)
				props.put("jrs.day", String.valueOf(day));
			else {
				props.put("jrs.week", String.valueOf(week));
				props.put("jrs.weekday", String.valueOf(weekday));
			}
			props.put("jrs.month", String.valueOf(month));
			break;
		default:
			bEx = true;
			break;
		}
		props.put("jrs.is_hourly", String.valueOf(isHourly));
		if (isHourly) {
			props.put("jrs.hours", String.valueOf(hours));
			props.put("jrs.at_min", String.valueOf(atMin));
		} else {
			props.put("jrs.is_minutely", String.valueOf(isMinutely));
			if (isMinutely)
				props.put("jrs.minutes", String.valueOf(minutes));
		}
		if(isHourly || isMinutely)
		{
			props.put("jrs.is_between", String.valueOf(isBetween));
			if(isBetween)
			{
				props.put("jrs.hour", String.valueOf(hour));
				props.put("jrs.min", String.valueOf(min));
				props.put("jrs.is_pm", String.valueOf(isPm));

				props.put("jrs.hour2", String.valueOf(hour2));
				props.put("jrs.min2", String.valueOf(min2));
				props.put("jrs.is_pm2", String.valueOf(isPm2));
			}
		}
		else
		{	
			props.put("jrs.hour", String.valueOf(hour));
			props.put("jrs.min", String.valueOf(min));
			props.put("jrs.is_pm", String.valueOf(isPm));
		}
		
		props.put("jrs.is_after", String.valueOf(isAfter));
		if (isAfter) 
		{
			props.put("jrs.exe_year", String.valueOf(afterYear));
			props.put("jrs.exe_month", String.valueOf(afterMonth));
			props.put("jrs.exe_day", String.valueOf(afterDay));
			props.put("jrs.exe_hour", String.valueOf(afterHour));
			props.put("jrs.exe_min", String.valueOf(afterMinute));
		}
		props.put("jrs.is_before", String.valueOf(isBefore));
		if (isBefore) 
		{
			props.put("jrs.cease_year", String.valueOf(ceaseYear));
			props.put("jrs.cease_month", String.valueOf(ceaseMonth));
			props.put("jrs.cease_day", String.valueOf(ceaseDay));
			props.put("jrs.cease_hour", String.valueOf(ceaseHour));
			props.put("jrs.cease_min", String.valueOf(ceaseMinute));
		}
		
		if(timeZone != null)
		{
			// The zone is written as the ID that TimeZone resolves for it, so an ID it does not
			// recognise is written as GMT.
			props.put("jrs.timezone", (new GregorianCalendar(
					TimeZone.getTimeZone(timeZone))).getTimeZone().getID());
		}
		
		if(bEx)
		{
			Exception ex = new Exception("Invailid value of "
					+ "jrs.days_id: " + daysId + "! \n" 
					+ props);
			if(JDebug.getDebugLevel() != 0)
				JDebug.WARNING(ex);
			else
				ex.printStackTrace();
		}
		return props;
	}
	
}
