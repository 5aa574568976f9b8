package jet.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

import jet.JCliResource;

import org.junit.Test;

public class ScheduleTest {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/** Values of the form "k=v,k=v" as the schedule panels write them. */
	private static Hashtable values(String s) {
		Hashtable h = new Hashtable();
		h.put("jrs.timezone", "UTC");
		for (String pair : s.split(",")) {
			String[] kv = pair.split("=");
			h.put("jrs." + kv[0], kv[1]);
		}
		return h;
	}

	private static GregorianCalendar at(String time) throws Exception {
		GregorianCalendar c = new GregorianCalendar(UTC);
		c.setTime(format().parse(time));
		return c;
	}

	private static SimpleDateFormat format() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(UTC);
		return f;
	}

	private static String next(String schedule, String from) throws Exception {
		Schedule s = new Schedule("UTC");
		assertNull(s.setSchedule(values(schedule)));
		Date d = s.getNextTime(at(from));
		return d == null ? null : format().format(d);
	}

	@Test
	public void nextRunOfADailyTask() throws Exception {
		// 2026-12-12 is a Saturday.
		assertEquals("2026-12-13 09:30", next("days_id=0,day=1,hour=9,min=30,is_pm=false,is_minutely=false", "2026-12-12 10:00"));
		assertEquals("2026-12-12 21:30", next("days_id=0,day=1,hour=9,min=30,is_pm=true,is_minutely=false", "2026-12-12 10:00"));
		assertEquals("2026-12-14 09:30", next("days_id=0,day=3,hour=9,min=30,is_minutely=false", "2026-12-11 10:00"));
	}

	@Test
	public void weekdaysOnlySkipsTheWeekend() throws Exception {
		assertEquals("2026-12-14 08:00", next("days_id=0,is_weekday=true,hour=8,min=0,is_minutely=false", "2026-12-12 07:00"));
	}

	@Test
	public void weeklyRunsOnTheChosenDays() throws Exception {
		// Monday (1) and Wednesday (3) at 2 PM.
		String weekly = "days_id=1,week=1,weekdays=13,hour=2,min=0,is_pm=true,is_minutely=false";
		assertEquals("2026-12-14 14:00", next(weekly, "2026-12-12 10:00"));
		assertEquals("2026-12-16 14:00", next(weekly, "2026-12-14 14:00"));
		// Every second week: after Wednesday's run, the Monday of the week after next.
		assertEquals("2026-12-28 14:00", next("days_id=1,week=2,weekdays=13,hour=2,min=0,is_pm=true,is_minutely=false", "2026-12-16 15:00"));
		// Every second week on one day only: Friday, then Saturday (whose next day is a Sunday).
		assertEquals("2026-12-25 14:00", next("days_id=1,week=2,weekdays=5,hour=2,min=0,is_pm=true,is_minutely=false", "2026-12-11 15:00"));
		assertEquals("2026-12-26 14:00", next("days_id=1,week=2,weekdays=6,hour=2,min=0,is_pm=true,is_minutely=false", "2026-12-12 15:00"));
	}

	@Test
	public void monthlyOnADayOrAnOrdinalWeekday() throws Exception {
		// Day 31 runs on the last day of a 30-day month.
		assertEquals("2026-11-30 12:00", next("days_id=2,is_day=true,day=31,month=1,hour=12,min=0,is_pm=true,is_minutely=false", "2026-11-02 10:00"));
		assertEquals("2027-01-05 00:00", next("days_id=2,is_day=true,day=5,month=1,hour=12,min=0,is_minutely=false", "2026-12-12 10:00"));
		// Every third month: after the run on day 20, day 20 three months on.
		assertEquals("2027-03-20 09:00", next("days_id=2,is_day=true,day=20,month=3,hour=9,min=0,is_minutely=false", "2026-12-20 09:00"));
		// The second (index 1) Tuesday (3) of each month.
		assertEquals("2027-01-12 09:00", next("days_id=2,is_day=false,week=1,weekday=3,month=1,hour=9,min=0,is_minutely=false", "2026-12-12 10:00"));
		// Week 4 is the last such weekday of the month.
		assertEquals("2026-12-29 09:00", next("days_id=2,is_day=false,week=4,weekday=3,month=1,hour=9,min=0,is_minutely=false", "2026-12-12 10:00"));
	}

	@Test
	public void hourlyAndMinutelyWithinTheirWindow() throws Exception {
		String hourly = "days_id=0,day=1,is_hourly=true,hours=1,at_min=15,is_between=true,hour=9,min=30,is_pm=false,hour2=5,min2=0,is_pm2=true";
		assertEquals("2026-12-12 10:15", next(hourly, "2026-12-12 06:00"));
		assertEquals("2026-12-12 13:15", next(hourly, "2026-12-12 12:15"));
		assertEquals("2026-12-13 10:15", next(hourly, "2026-12-12 16:20"));
		assertEquals("2026-12-12 10:10", next("days_id=0,day=1,is_hourly=false,is_minutely=true,minutes=10", "2026-12-12 10:00"));
		// A window that crosses midnight, 9 PM to 5 AM.
		String night = "days_id=0,day=1,is_minutely=true,minutes=30,is_between=true,hour=9,min=0,is_pm=true,hour2=5,min2=0,is_pm2=false";
		assertEquals("2026-12-12 21:00", next(night, "2026-12-12 12:00"));
		assertEquals("2026-12-13 02:30", next(night, "2026-12-13 02:00"));
	}

	@Test
	public void startAndCeaseLimits() throws Exception {
		String daily = "days_id=0,day=1,hour=9,min=0,is_minutely=false";
		assertEquals("2027-01-10 09:00", next(daily + ",is_after=true,exe_year=2027,exe_month=1,exe_day=10,exe_hour=0,exe_min=0", "2026-12-12 10:00"));
		Schedule s = new Schedule("UTC");
		assertNull(s.setSchedule(values(daily + ",is_before=true,cease_year=2099,cease_month=12,cease_day=13,cease_hour=9,cease_min=0")));
		// A run exactly at the cease time is allowed, a later one is not.
		assertEquals("2099-12-13 09:00", format().format(s.getNextTime(at("2099-12-12 10:00"))));
		assertNull(s.getNextTime(at("2099-12-13 10:00")));
	}

	@Test
	public void invalidSchedulesAnswerAMessage() throws Exception {
		assertEquals(JCliResource.getMessage("CS_ERR_72"), new Schedule("UTC").setSchedule(values("days_id=5")));
		assertEquals(JCliResource.getMessage("CS_ERR_71"), new Schedule("UTC").setSchedule(
				values("days_id=0,day=1,hour=9,min=0,is_minutely=false,is_before=true,cease_year=2001,cease_month=1,cease_day=1,cease_hour=0,cease_min=0")));
		assertEquals(null, Schedule.getSchedule(values("days_id=9")));
	}

	@Test
	public void valuesComeBackAsWritten() throws Exception {
		Hashtable in = values("days_id=1,week=2,weekdays=135,hour=4,min=45,is_pm=true,is_minutely=false,is_hourly=false,is_after=false,is_before=false");
		Schedule s = new Schedule("UTC");
		assertNull(s.setSchedule(in));
		assertEquals(in, s.toProperties(null));
	}
}
