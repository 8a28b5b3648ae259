package unnamed;

/**
 * Fixed values of the schedule and the notification.
 */
public final class ScheduleConstants {
    /**
     * Id of the one ongoing notification; posting again with it replaces that notification.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * When a filter switched on by hand turns itself off: 06:00.
     */
    public static final int manualStopHour = 6;
    public static final int manualStopMinute = 0;

    /**
     * The sunset (on) and sunrise (off) times of the "ss" schedule, also the first custom times.
     */
    public static final int onHour = 18;
    public static final int onMinute = 0;
    public static final int offHour = 6;
    public static final int offMinute = 0;
}
