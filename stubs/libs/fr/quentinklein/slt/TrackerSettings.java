// Stand-in for the simple-location-tracker library's settings (library not served): only the
// members the app calls.
package fr.quentinklein.slt;

public class TrackerSettings {

    long timeBetweenUpdates = 5 * 60 * 1000;
    float metersBetweenUpdates = 100;
    int timeout = 60 * 1000;
    boolean useNetwork = true;
    boolean usePassive = true;
    boolean useGPS = true;

    public TrackerSettings setTimeBetweenUpdates(long timeBetweenUpdates) {
        this.timeBetweenUpdates = timeBetweenUpdates;
        return this;
    }

    public TrackerSettings setMetersBetweenUpdates(float metersBetweenUpdates) {
        this.metersBetweenUpdates = metersBetweenUpdates;
        return this;
    }

    public TrackerSettings setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public TrackerSettings setUseNetwork(boolean useNetwork) {
        this.useNetwork = useNetwork;
        return this;
    }

    public TrackerSettings setUsePassive(boolean usePassive) {
        this.usePassive = usePassive;
        return this;
    }

    public TrackerSettings setUseGPS(boolean useGPS) {
        this.useGPS = useGPS;
        return this;
    }
}
