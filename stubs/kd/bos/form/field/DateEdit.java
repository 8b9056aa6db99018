// Stand-in: host form platform (kd.bos), from this project's calls.
package kd.bos.form.field;

import java.util.Date;

public class DateEdit {
	private Date minDate;

	public Date getMinDate() {
		return minDate;
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}
}
