package app.lib.core.feature.wifi;

/**
 * Common type of the row listeners a list adapter accepts in its setListener.
 */
public interface BaseItemListener {
}
