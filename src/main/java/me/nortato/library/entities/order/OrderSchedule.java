/*
 * Holds a venue's scheduling limits, its interval and the list of selectable collection times,
 * filled by Gson from the JSON keys named on each field and Serializable along with its nested
 * type. Each TimeSelection pairs a timestamp with its display text and an interval, and
 * OrderOptions reads the interval and timestamp to decide the collection time sent with an order.
 */
package me.nortato.library.entities.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * When orders can be scheduled by business premises
 */
public class OrderSchedule implements Serializable {


    @SerializedName("interval")
    private int mInterval;

    @SerializedName("min_schedule_time")
    private long mMinScheduleTime;

    @SerializedName("max_schedule_time")
    private long mMaxScheduleTime;

    @SerializedName("time_selections")
    private List<TimeSelection> mTimeSelections = Collections.emptyList();


    public long getMinScheduleTime() {
        return mMinScheduleTime;
    }

    public long getMaxScheduleTime() {
        return mMaxScheduleTime;
    }

    public int getInterval() {
        return mInterval;
    }

    public List<TimeSelection> getTimeSelections() {
        return mTimeSelections;
    }

    public static class TimeSelection implements Serializable {
        @SerializedName("scheduled_collection_time")
        private long scheduledCollectionTime;

        @SerializedName("time")
        private String timeString;

        @SerializedName("time_interval")
        private int mTimeInterval;

        public void setScheduledCollectionTime(long scheduledCollectionTime) {
            this.scheduledCollectionTime = scheduledCollectionTime;
        }

        public void setTimeInterval(int timeInterval) {
            mTimeInterval = timeInterval;
        }

        public void setStringRepresentationOfTime(String time) {
            this.timeString = time;
        }

        public long getScheduledCollectionTime() {
            return scheduledCollectionTime;
        }

        public int getTimeInterval() {
            return mTimeInterval;
        }

        public String getStringRepresentationOfTime() {
            return timeString;
        }
    }


}
