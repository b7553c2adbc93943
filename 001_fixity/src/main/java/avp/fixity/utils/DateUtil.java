/*
 * Static date helpers built on Calendar and java.time, all in the system default time zone. They
 * shift a date by days, weeks or months, set a time of day or a day of month, find a clamped day
 * within a given month, truncate epoch milliseconds to a day, parse with a pattern, test an
 * exclusive range and turn a millisecond span into a readable label.
 */
package avp.fixity.utils;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static final Date addDay(Date currentDate, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(currentDate);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static final Date addWeek(Date currentDate, int weeks) {
		Calendar c = Calendar.getInstance();
		c.setTime(currentDate);
		c.add(Calendar.WEEK_OF_YEAR, weeks);
		return c.getTime();
	}

	/**
	 * Calendar clamps to the end of the month: the 31st plus one month in a 30-day month lands on
	 * the 30th.
	 */
	public static final Date addMonth(Date currentDate, int month) {
		Calendar c = Calendar.getInstance();
		c.setTime(currentDate);
		c.add(Calendar.MONTH, month);
		return c.getTime();
	}

	/**
	 * A null hour, minute or second throws NullPointerException on unboxing. Milliseconds are
	 * zeroed, so equal inputs give equal Dates.
	 */
	public static final Date setHour(Date currentDate, Integer hour, Integer minute, Integer second) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static final Date setDay(Date currentDate,  Integer day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// A day at or past the month's length is clamped to the last day: day 31 in a 30-day month
		// gives the 30th.
		if (cal.getActualMaximum(Calendar.DAY_OF_MONTH) <= day) {
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else {
			cal.set(Calendar.DAY_OF_MONTH, day);
		}
		return cal.getTime();
	}

	public static final Integer getLastDayOfMonth(Date currentDate,Integer month, Integer day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// Day 1 first, so that a day the month lacks (the 31st) does not roll into the next month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month);
		
		if (cal.getActualMaximum(Calendar.DAY_OF_MONTH) <= day) {
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else {
			cal.set(Calendar.DAY_OF_MONTH, day);
		}

		// month is zero-based as in Calendar, so 1 is February. Example: month 1 and day 31 in a
		// leap year give a maximum of 29, which is clamped to 29 and then cut to 28, so February
		// never yields 29.
		if (cal.get(Calendar.MONTH) == 1 && cal.get(Calendar.DAY_OF_MONTH) == 29) {
			cal.set(Calendar.DAY_OF_MONTH, 28);
		}
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Drops the time of day: the epoch milliseconds become a local date in the default zone, and
	 * that date becomes its first instant.
	 */
	public static final Date getValue(Long dateValue) {
		LocalDate date = Instant.ofEpochMilli(dateValue).atZone(ZoneId.systemDefault()).toLocalDate();
		return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Returns null after printing the stack trace when the pattern is invalid or the text does not
	 * parse.
	 */
	public static final Date getDateWithPattern(String pattern, String date) {
		try {
			SimpleDateFormat sf = new SimpleDateFormat(pattern);
			return sf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Both ends are exclusive, so a testDate equal to startDate or endDate gives false.
	 */
	public static final boolean dateInRange(Date testDate, Date startDate, Date endDate) {
		if (testDate.after(startDate) && testDate.before(endDate)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The argument is divided as milliseconds: 90061000 gives "1 days, 1 hours, 1 minutes, 1
	 * seconds". Zero parts are left out, so 0 gives an empty string and 60000 gives "1 minutes, ".
	 */
	public static final String labelDuration(long secondsAverage) {
        long diffSeconds = secondsAverage / 1000 % 60;
        long diffMinutes = secondsAverage / (60 * 1000) % 60;
        long diffHours = secondsAverage / (60 * 60 * 1000) % 24;
        long diffDays = secondsAverage / (24 * 60 * 60 * 1000);
        StringBuilder labelTime = new StringBuilder();
        if (diffDays > 0) {
            labelTime.append(diffDays + " days, ");
        }
        if (diffHours > 0) {
            labelTime.append(diffHours + " hours, ");
        }
        if (diffMinutes > 0) {
            labelTime.append(diffMinutes + " minutes, ");
        }
        if (diffSeconds > 0) {
            labelTime.append(diffSeconds + " seconds");
        }
        return labelTime.toString();
	}

}
