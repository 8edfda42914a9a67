/*
 * Holds alternating name and value strings and formats them as name=value pairs joined by ", ".
 */
package co.ronash.pushe.internal.log;

/**
 * Name and value pairs added to a log line.
 */
public class LogData {

    private String[] pairs;

    public LogData(String... pairs) {
        this.pairs = pairs;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        // Steps by two, so a trailing name with no value is dropped: ("a","1","b") gives "a=1".
        for (int i = 0; i + 1 < pairs.length; i += 2)
            text.append(i > 0 ? ", " : "").append(pairs[i]).append('=').append(pairs[i + 1]);
        return text.toString();
    }
}
