package com.ss.video.rtc.oner.utils;

/* Stand-in for the vendor RTC SDK's log4j set-up (oner wrapper): its log files go to the vendor's log service, which is not here. */
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/** Gives the SDK's named logger the level LogUtil asks for and one console appender. */
public class Log4jConfigure {
    public static void configure(String name, LogUtil.RtcLogLevel level, String logDir, String deviceId) {
        Logger logger = name == null || name.isEmpty() ? Logger.getRootLogger() : Logger.getLogger(name);
        if (!logger.getAllAppenders().hasMoreElements()) {
            logger.addAppender(new ConsoleAppender(new PatternLayout("%m%n")));
        }
        switch (level) {
            case RTC_LOG_LEVEL_TRACE:
                logger.setLevel(Level.TRACE);
                break;
            case RTC_LOG_LEVEL_DEBUG:
                logger.setLevel(Level.DEBUG);
                break;
            case RTC_LOG_LEVEL_WARNING:
                logger.setLevel(Level.WARN);
                break;
            case RTC_LOG_LEVEL_ERROR:
                logger.setLevel(Level.ERROR);
                break;
            default:
                logger.setLevel(Level.INFO);
        }
    }
}
