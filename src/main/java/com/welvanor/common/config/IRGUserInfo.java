/*
 * Holds a user's install attribution: an InstallMode that starts as UNKNOWN, plus media source and
 * agency strings.
 */
package com.welvanor.common.config;

public class IRGUserInfo {
    private InstallMode installMode = InstallMode.UNKNOWN;
    private String mediaSource = "";
    private String agency = "";

    public String getAgency() {
        return agency;
    }

    public InstallMode getInstallMode() {
        return installMode;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public void setAgency(String agency) {
        // Null is stored as "", so getAgency and getMediaSource never return null; setInstallMode
        // has no such guard.
        this.agency = agency == null ? "" : agency;
    }

    public void setInstallMode(InstallMode installMode) {
        this.installMode = installMode;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource == null ? "" : mediaSource;
    }

    public enum InstallMode {
        UNKNOWN, ORGANIC, NON_ORGANIC
    }
}
