/*
 * Shows an integer in a label inside the SVSpin holder and steps it by one on each scroll event,
 * either clamping or wrapping at min and max. Thumb drags become single steps. Each step relabels
 * and calls notifyChanged, while setValue only clamps and relabels, so a value set from code
 * raises no event.
 */
package jet.cs.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JLabel;

public class SIntSpin extends SVSpin implements AdjustmentListener {
	
	protected boolean isWraped = false;
	/**
	 * value = min reads min while it is still 0, so the constructor sets value and the label text
	 * again.
	 */
	protected int min=0, max=0, value=min;
	protected JLabel lab = new JLabel(String.valueOf(value), JLabel.CENTER);
	
    private int scrollPosition = vScrollbar.getValue();
	
	public SIntSpin(int min, int max, boolean isWraped) {
		this.isWraped = isWraped;
		this.min = min;
		this.max = max;
		this.value = min;
		holder.setBackground(Color.white);
		lab.setBackground(Color.white);
		lab.setForeground(Color.black);
		lab.setText(String.valueOf(value));
		this.addAdjustmentListener(this);
		holder.setLayout(null);
		holder.add(lab);
		doLayout();
	}
	
	public void setValue(int v) {
		value = v;
		if(value < min) value = min;
		if(value > max) value = max;
		lab.setText(String.valueOf(value));
	}
	
	public int getValue() {
		return value;
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		int et = e.getAdjustmentType();
		// dragging the thumb is treated as a single unit step in the drag direction
		if(et == AdjustmentEvent.TRACK) {
			int p = e.getValue();
			if(p>scrollPosition) 
							et = AdjustmentEvent.UNIT_INCREMENT;
			else if(p<scrollPosition)
							et = AdjustmentEvent.UNIT_DECREMENT;
		}
		switch(et) {
			// A unit increment lowers the number. Example with 1980–2099: from 1980 it goes to
			// 1979, below min, so it wraps to 2099; without wrapping it stays at 1980.
			case AdjustmentEvent.UNIT_INCREMENT:
				value--;
				scrollPosition++;
				if(value < min) {
					if(isWraped) 
						value=max;
					else value = min;
				}
				lab.setText(String.valueOf(value));				
				notifyChanged();
			break;
			// A unit decrement raises the number, wrapping from max to min.
			case AdjustmentEvent.UNIT_DECREMENT:
				value++;
				scrollPosition--;
				if(value > max) {
					if(isWraped) 
						value=min;
					else value = max;
				}
				lab.setText(String.valueOf(value));
				notifyChanged();
			break;
		}
		// the bar's own value, so the next drag is measured from where the thumb is now
		scrollPosition = e.getValue();
	}
	
	/**
	 * Stretches the label over the whole holder on each layout.
	 */
	public void layoutContainer(Container parent) {
		super.layoutContainer(parent);
		Dimension d = holder.getSize();
		lab.setBounds(0,0,d.width, d.height);
	}	
	
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		lab.setEnabled(enable);
	}
}
