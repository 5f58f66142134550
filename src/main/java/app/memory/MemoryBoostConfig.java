package app.memory;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;
import com.welvanor.common.config.IRGConfig;

import app.util.Logger;

import java.util.ArrayList;

/**
 * Colours and thresholds are read once, when this class first loads. WifiApplication.getContext()
 * must already return a context by then. Later changes to SafePercent or DangerPercent do not
 * reach these constants.
 */
public class MemoryBoostConfig {

    public static final int YELLOW_COLOR = WifiApplication.getContext().getResources().getColor(R.color.point_level_yellow_normal);
    public static final int BLUE_COLOR = WifiApplication.getContext().getResources().getColor(R.color.blue_86);
    public static final int RED_COLOR = WifiApplication.getContext().getResources().getColor(R.color.point_level_red_terrible);
    /**
     * The defaults are 50 and 60. Both methods below assume SAFE_PERCENT is below DANGER_PERCENT.
     * If config makes them equal or reversed, neither yellow branch can be reached.
     */
    public static final int SAFE_PERCENT = IRGConfig.optInteger(50, "Application", "Modules", "MemoryBoost", "SafePercent");
    public static final int DANGER_PERCENT = IRGConfig.optInteger(60, "Application", "Modules", "MemoryBoost", "DangerPercent");

    static {
        // 包名列表
        new ArrayList<String>() {
            {
                add("com.kingroot.kinguser");
                add("com.lbe.security.miui");
                add("com.miui.networkassistant");
                add("com.svox.pico");
                add("com.miui.bugreport");
                add("com.android.providers.media");
                add("com.android.fileexplorer");
                add("com.android.calendar");
                add("com.android.providers.calendar");
                add("com.android.quicksearchbox");
                add("com.xiaomi.gamecenter");
                add("com.android.musicfx");
                add("com.android.vending");
                add("com.google.android.gms");
                add("com.android.defcontainer");
                add("com.google.android.partnersetup");
                add("com.android.cellbroadcastreceiver");
                add("com.miui.video");
                add("com.android.updater");
                add("com.miui.gallery");
                add("com.xiaomi.market");
                add("com.miui.cloudservice");
                add("com.android.settings");
                add("com.android.browser");
                add("com.miui.player");
                add("com.miui.guardprovider");
                add("org.cyanogenmod.theme.chooser");
                add("org.cyanogenmod.themes.provider");
                add("org.cyanogenmod.voiceplus");
                add("com.android.camera2");
                add("com.cyanogenmod.lockclock");
                add("com.android.deskclock");
                add("com.android.gallery3d");
                add("ch.smalltech.battery.free");
                add("com.android.keychain");
                add("com.android.chrome");
                add("com.qualcomm.qcrilmsgtunnel");
                add("com.sina.VDisk");
                add("com.google.android.apps.genie.geniewidget");
                add("com.miui.providers.datahub");
                add("com.lewa.virusdefense");
                add("com.lewa.permmanager");
                add("com.lewa.PIM");
                add("com.lewa.player");
                add("com.lewa.spm");
                add("com.lewa.updater");
                add("com.lewa.gellary3d");
                add("com.lewa.netmgr");
                add("com.lewa.antitheft");
                add("com.android.providers.drm");
                add("com.google.android.gsf.login");
                add("com.google.android.apps.uploader");
                add("com.lewa.systemclean");
                add("com.lewa.thememanager");
                add("com.google.android.inputmethod.latin.dictionarypack");
                add("com.mediatek.atci.service");
                add("com.mediatek.batterywarning");
                add("com.huawei.systemmanager");
                add("com.baidu.BaiduMap");
                add("com.android.mediacenter");
                add("com.huawei.appmarket");
                add("com.baidu.map.location");
                add("com.huawei.lcagent");
                add("com.huawei.android.multiscreen");
                add("org.simalliance.openmobileapi.service");
                add("com.huawei.bd");
                add("com.huawei.android.mewidget");
                add("com.akazam.android.wlandialer");
                add("com.huawei.motionservice");
                add("com.huawei.numberlocation");
                add("com.gsma.services.nfc");
                add("com.huawei.DiagReboot");
                add("com.huawei.android.thememanager");
                add("com.instagram.android");
                add("com.trafficctr.miui");
                add("com.xiaomi.gamecenter.pad");
                add("com.xiaomi.dm");
                add("com.miui.securitycenter");
                add("eu.chainfire.supersu");
                add("com.android.thememanager");

                add("com.nvidia.NvWFDSvc");
                add("com.nvwfd.server.internal.protocols");
                add("de.robv.android.xposed.installer");
                add("com.sec.android.app.sbrowser");
                add("com.sec.android.gallery3d");
                add("tv.peel.samsung.app");
                add("com.samsung.android.MtpApplication");
                add("com.sec.factory");
                add("com.sec.pcw");
                add("com.samsung.android.app.pinboard");
                add("com.samsung.android.snote");
                add("com.sec.android.daemonapp");
                add("com.sec.android.app.shealth");
                add("com.sec.android.service.health.sensor");
                add("com.sec.android.fotaclient");
                add("com.policydm");
                add("com.sec.android.app.videoplayer");
                add("com.visionobjects.resourcemanager");
                add("com.sec.android.app.controlpanel");
                add("com.sec.android.app.music");
                add("com.android.exchange");
                add("com.samsung.android.scloud.backup");
                add("com.sec.android.app.myfiles");
                add("com.sec.android.app.parser");
                add("com.samsung.helphub");
                add("com.samsung.indexservice");
                add("com.samsung.android.app.filterinstaller");
                add("com.sec.spp.push");
                add("com.sec.android.cloudagent");
                add("com.samsung.android.app.gestureservice");
                add("com.sec.android.app.popupuireceiver");
                add("com.android.browser.provider");
                add("com.sec.android.app.SPenKeeper");
                add("com.sec.kidsplat.installer");
                add("com.sec.android.Kies");
                add("sstream.app");
                add("com.google.android.apps.maps");
                add("com.birdstep.android.cm");
                add("com.google.android.googlequicksearchbox");
                add("com.lge.smartshare");
                add("com.lge.appbox.client");
                add("com.lge.email");
                add("com.leg.music");
                add("com.lgespellcheckerjb.inputmethod.latin");
                add("com.lge.sizechangable.musicwidget.widget");
                add("com.lge.dmf.admin");
                add("com.locationlabs.v3client");
                add("com.google.android.apps.sem");
                add("com.lge.lockscreensettings");
                add("com.android.email");
                add("com.lbe.security.miui");
                add("com.miui.cloudappbackup");
                add("com.android.packageinstaller");
                add("com.cleanmaster.sdk");
                add("com.xiaomi.account");
                add("com.android.documentsui");
                add("com.android.externalstorage");
                add("com.osp.app.signin");
                add("com.android.ota");
                add("com.autonavi.xmgd.navigator.keyboard");
                add("com.fmm.dm");
                add("com.fmm.ds");
                add("com.sec.android.app.voicerecorder");
                add("com.sec.android.daemonapp.ap.sinanews");
                add("com.android.simcardmanagement");
                add("com.baidu.searchbox_samsung");
                add("com.sec.android.app.FileShareServer");
                add("com.diotek.mini_penmemo");
                add("com.sec.android.provider.badge");
                add("com.sec.android.sCloudBackupApp");
                add("com.sec.android.favoriteappwidget");
                add("com.sec.android.sCloudSync");
                add("com.sec.android.app.camera");
                add("com.sec.android.sCloudRelayData");
                add("com.samsung.map");
                add("com.samsung.shareshot");
                add("com.sec.pcw.device");
                add("com.sec.android.app.GlanceView");
                add("com.sec.android.service.cm");
                add("com.samsung.scrc.idi.server");
                add("com.google.android.music");
                add("com.google.android.apps.docs");
                add("com.google.android.keep");
                add("com.taobao.trip");
                add("com.yulong.android.savepowermanager");
                add("com.yulong.android.seccenter");
                add("com.android.settings.wifi");
                add("com.yulong.android.blacklist");
                add("com.yulong.ttwindow");
                add("com.yulong.android.coolshow");
                add("com.yulong.android.coolyou");
                add("com.icoolme.android.upgrade");
                add("com.yulong.android.softmanager");
                add("com.yulong.android.calendar.widget");
                add("com.android.coolwind");
                add("com.yulong.android.network.widget");
                add("com.yulong.android.bugreport.client");
                add("com.yulong.android.showwidget");
                add("com.yulong.android.xtimewidget");
                add("com.android.usbui");
                add("com.sonyericsson.music");
                add("com.sonymobile.dlna");
                add("com.sonyericsson.android.camera");
                add("com.sonymobile.playanywhere");
                add("com.sonymobile.photoanalyzer");
                add("com.sonyericsson.usbux");
                add("com.sonymobile.phoneusage");
                add("com.qualcomm.svi");
                add("com.google.android.tts");

                add("com.miui.notes");
                add("com.google.android.location");
                add("com.google.android.youtube");
                add("com.google.android.gm");
                add("com.sec.android.provider.snote");
                add("com.baidu.browser.apps");

                add("com.android.pagebuddynotisvc");
                add("com.htc.sense.hsp");
                add("com.tencent.qqlive");
                add("com.htc.album");
                add("com.htc.cs.dm");
                add("com.htc.china.location.service");
                add("com.htc.backup");
                add("com.htc.sense.weiboplugin");
                add("com.htcmarket");
                add("com.htc.providers.settings");
                add("com.htc.htccnfilemanager");
                add("com.htc.musicenhancer");
                add("com.htc.lockscreen");
                add("com.sina.weibo");
                add("com.huawei.floatMms");
                add("com.cootek.smartdialer_oem_module");
                add("com.huawei.android.pushagent");
                add("com.vlife.huawei.wallpaper");
                add("com.iflytek.speechcloud");
                add("com.huawei.camera");
                add("com.nvidia.NvCPLSvc");
            }
        };
    }

    /**
     * memorySize is compared directly with the percent thresholds, so it must be on the same 0–100
     * scale. With the defaults, 60 or more gives red, yellow, blue. From 50 up to under 60 it
     * gives yellow, blue, and below 50 the two-entry array set first is returned. The bounds here
     * are inclusive, so at exactly 60 this returns three colours while getLevelColor returns
     * yellow. At exactly 50 this returns yellow, blue while getLevelColor returns blue.
     */
    public static Integer[] getCleanColors(float memorySize) {
        Logger.logDebug("getCleanColors---" + memorySize);
        Integer[] colors = new Integer[2];
        colors[0] = getLevelColor(BLUE_COLOR);
        colors[1] = BLUE_COLOR;
        if (memorySize >= DANGER_PERCENT) {
            colors = new Integer[3];
            colors[0] = RED_COLOR;
            colors[1] = YELLOW_COLOR;
            colors[2] = BLUE_COLOR;
        } else if (memorySize >= SAFE_PERCENT) {
            colors = new Integer[2];
            colors[0] = YELLOW_COLOR;
            colors[1] = BLUE_COLOR;
        }
        return colors;
    }

    /**
     * The value is rounded half up before comparing, and the lower bounds are exclusive. For
     * example, 60.4 rounds to 60 and gives yellow, 60.5 rounds to 61 and gives red, and 50 gives
     * blue. NaN rounds to 0 and so gives blue. Values beyond int range clamp to Integer.MAX_VALUE
     * and give red.
     */
    public static int getLevelColor(float value) {
        int level = Math.round(value);
        if (level > DANGER_PERCENT) {
            // 红色
            return RED_COLOR;
        } else if (level > SAFE_PERCENT && level <= DANGER_PERCENT) {
            // 黄色
            return YELLOW_COLOR;
        } else {
            // 蓝色
            return BLUE_COLOR;
        }
    }
}
