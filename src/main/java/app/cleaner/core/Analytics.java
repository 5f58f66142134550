package app.cleaner.core;

/**
 * The screens' name for the analytics facade; every overload lives in analytics.api.Analytics.
 */
public class Analytics extends analytics.api.Analytics {
}
