/*
 * The channel tag on each login report line, Default unless given.
 */
package app.sdk.plugin.impl.core.report;

public enum ReportChannel {
    Default,
    Click
}
