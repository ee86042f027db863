/*
 * Keeps the app's web modules unpacked in local storage, serves their files to a WebView, and
 * updates them from a server. At startup, unpackModules copies each module's zip out of the assets
 * and unzips it into the files dir when the stored asset version is newer than the installed one.
 * fetchModuleList sends the installed versions to the server, and packetListener stores the reply
 * in newModules. updateModule then uses selectUpdateModule to pick a newer module from that list,
 * downloads it on a background thread and unzips it into the same directory. interceptRequest maps
 * URLs under baseUrl, or file URLs, to local files and picks a MIME type from the extension;
 * updateModule does nothing until a module-list reply has arrived.
 */
package com.wellebex.winner.utils;

import com.wellebex.winner.tools.WinnerUtils;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.AppConfig2;
import com.wellebex.winner.model.WebModuleInfo;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.cc.CcModulesPacket;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.HttpDownloader;
import com.wellebex.winner.tools.ZipHelper;
import com.wellebex.winner.trade.model.TypeName;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tells lint that calls needing API level 11, such as the WebResourceResponse constructor, are
 * intended here, so they are not flagged against a lower minimum SDK.
 */
@TargetApi(11)
public class WebModuleManager {

    /**
     * Prefix that interceptRequest swaps for the local web_modules directory, so a matching file
     * is read from disk instead of the network; if the file is missing, the response is null and
     * the request goes on as usual.
     */
    public static final String baseUrl = "http://10.0.2.220:44544/";

    public static final int defaultValue = 0;

    /**
     * The leading and trailing slashes let it sit between the files dir path and a relative name
     * with no extra separator: files dir F plus this plus a name N gives F/web_modules/N.
     */
    private static final String webModulesDir = "/web_modules/";
    /**
     * Maps a file extension, dot included, to a MIME type; lookups are case sensitive, so '.PNG'
     * is not found and falls back to text/html in loadLocalResponse.
     */
    private static HashMap<String, String> mimeTypes = new HashMap<String, String>();

    /**
     * Module list from the last server reply, written by packetListener and read by updateModule
     * and selectUpdateModule; it stays null until a reply arrives, and each reply replaces it
     * whole.
     */
    private static List<CcModulesPacket.CcModule> newModules;
    /**
     * In-progress set: a module is added just before its download thread starts and removed on
     * success, on failure and on an exception, so updateModule turns away a module whose download
     * is still running.
     */
    private static List<WebModuleInfo> downloadingModules = new ArrayList<WebModuleInfo>();

    /**
     * The index argument of updateModule, getModuleDir and getModuleZipPath is a position in this
     * array; it holds one entry, so index 0 is the only one that does anything.
     */
    public static final WebModuleInfo[] modules = {
            new WebModuleInfo("app_index", "web_module_home", "web_module_version_home")
    };

    static {
        // Filled once when the class loads, before any method can reach loadLocalResponse; keys
        // carry the leading dot because loadLocalResponse cuts the extension from the last dot,
        // dot included.
        mimeTypes.put(".323", "text/h323");
        mimeTypes.put(".3gp", "video/3gpp");
        mimeTypes.put(".aab", "application/x-authoware-bin");
        mimeTypes.put(".aam", "application/x-authoware-map");
        mimeTypes.put(".aas", "application/x-authoware-seg");
        mimeTypes.put(".acx", "application/internet-property-stream");
        mimeTypes.put(".ai", "application/postscript");
        mimeTypes.put(".aif", "audio/x-aiff");
        mimeTypes.put(".aifc", "audio/x-aiff");
        mimeTypes.put(".aiff", "audio/x-aiff");
        mimeTypes.put(".als", "audio/X-Alpha5");
        mimeTypes.put(".amc", "application/x-mpeg");
        mimeTypes.put(".ani", "application/octet-stream");
        mimeTypes.put(".apk", "application/vnd.android.package-archive");
        mimeTypes.put(".asc", "text/plain");
        mimeTypes.put(".asd", "application/astound");
        mimeTypes.put(".asf", "video/x-ms-asf");
        mimeTypes.put(".asn", "application/astound");
        mimeTypes.put(".asp", "application/x-asap");
        mimeTypes.put(".asr", "video/x-ms-asf");
        mimeTypes.put(".asx", "video/x-ms-asf");
        mimeTypes.put(".au", "audio/basic");
        mimeTypes.put(".avb", "application/octet-stream");
        mimeTypes.put(".avi", "video/x-msvideo");
        mimeTypes.put(".awb", "audio/amr-wb");
        mimeTypes.put(".axs", "application/olescript");
        mimeTypes.put(".bas", "text/plain");
        mimeTypes.put(".bcpio", "application/x-bcpio");
        mimeTypes.put(".bin", "application/octet-stream");
        mimeTypes.put(".bld", "application/bld");
        mimeTypes.put(".bld2", "application/bld2");
        mimeTypes.put(".bmp", "image/bmp");
        mimeTypes.put(".bpk", "application/octet-stream");
        mimeTypes.put(".bz2", "application/x-bzip2");
        mimeTypes.put(".c", "text/plain");
        mimeTypes.put(".cal", "image/x-cals");
        mimeTypes.put(".cat", "application/vnd.ms-pkiseccat");
        mimeTypes.put(".ccn", "application/x-cnc");
        mimeTypes.put(".cco", "application/x-cocoa");
        mimeTypes.put(".cdf", "application/x-cdf");
        mimeTypes.put(".cer", "application/x-x509-ca-cert");
        mimeTypes.put(".cgi", "magnus-internal/cgi");
        mimeTypes.put(".chat", "application/x-chat");
        mimeTypes.put(".class", "application/octet-stream");
        mimeTypes.put(".clp", "application/x-msclip");
        mimeTypes.put(".cmx", "image/x-cmx");
        mimeTypes.put(".co", "application/x-cult3d-object");
        mimeTypes.put(".cod", "image/cis-cod");
        mimeTypes.put(".conf", "text/plain");
        mimeTypes.put(".cpio", "application/x-cpio");
        mimeTypes.put(".cpp", "text/plain");
        mimeTypes.put(".cpt", "application/mac-compactpro");
        mimeTypes.put(".crd", "application/x-mscardfile");
        mimeTypes.put(".crl", "application/pkix-crl");
        mimeTypes.put(".crt", "application/x-x509-ca-cert");
        mimeTypes.put(".csh", "application/x-csh");
        mimeTypes.put(".csm", "chemical/x-csml");
        mimeTypes.put(".csml", "chemical/x-csml");
        mimeTypes.put(".css", "text/css");
        mimeTypes.put(".cur", "application/octet-stream");
        mimeTypes.put(".dcm", "x-lml/x-evm");
        mimeTypes.put(".dcr", "application/x-director");
        mimeTypes.put(".dcx", "image/x-dcx");
        mimeTypes.put(".der", "application/x-x509-ca-cert");
        mimeTypes.put(".dhtml", "text/html");
        mimeTypes.put(".dir", "application/x-director");
        mimeTypes.put(".dll", "application/x-msdownload");
        mimeTypes.put(".dmg", "application/octet-stream");
        mimeTypes.put(".dms", "application/octet-stream");
        mimeTypes.put(".doc", "application/msword");
        mimeTypes.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put(".dot", "application/msword");
        mimeTypes.put(".dvi", "application/x-dvi");
        mimeTypes.put(".dwf", "drawing/x-dwf");
        mimeTypes.put(".dwg", "application/x-autocad");
        mimeTypes.put(".dxf", "application/x-autocad");
        mimeTypes.put(".dxr", "application/x-director");
        mimeTypes.put(".ebk", "application/x-expandedbook");
        mimeTypes.put(".emb", "chemical/x-embl-dl-nucleotide");
        mimeTypes.put(".embl", "chemical/x-embl-dl-nucleotide");
        mimeTypes.put(".eps", "application/postscript");
        mimeTypes.put(".epub", "application/epub+zip");
        mimeTypes.put(".eri", "image/x-eri");
        mimeTypes.put(".es", "audio/echospeech");
        mimeTypes.put(".esl", "audio/echospeech");
        mimeTypes.put(".etc", "application/x-earthtime");
        mimeTypes.put(".etx", "text/x-setext");
        mimeTypes.put(".evm", "x-lml/x-evm");
        mimeTypes.put(".evy", "application/envoy");
        mimeTypes.put(".exe", "application/octet-stream");
        mimeTypes.put(".fh4", "image/x-freehand");
        mimeTypes.put(".fh5", "image/x-freehand");
        mimeTypes.put(".fhc", "image/x-freehand");
        mimeTypes.put(".fif", "application/fractals");
        mimeTypes.put(".flr", "x-world/x-vrml");
        mimeTypes.put(".flv", "flv-application/octet-stream");
        mimeTypes.put(".fm", "application/x-maker");
        mimeTypes.put(".fpx", "image/x-fpx");
        mimeTypes.put(".fvi", "video/isivideo");
        mimeTypes.put(".gau", "chemical/x-gaussian-input");
        mimeTypes.put(".gca", "application/x-gca-compressed");
        mimeTypes.put(".gdb", "x-lml/x-gdb");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".gps", "application/x-gps");
        mimeTypes.put(".gtar", "application/x-gtar");
        mimeTypes.put(".gz", "application/x-gzip");
        mimeTypes.put(".h", "text/plain");
        mimeTypes.put(".hdf", "application/x-hdf");
        mimeTypes.put(".hdm", "text/x-hdml");
        mimeTypes.put(".hdml", "text/x-hdml");
        mimeTypes.put(".hlp", "application/winhlp");
        mimeTypes.put(".hqx", "application/mac-binhex40");
        mimeTypes.put(".hta", "application/hta");
        mimeTypes.put(".htc", "text/x-component");
        mimeTypes.put(".htm", "text/html");
        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".hts", "text/html");
        mimeTypes.put(".htt", "text/webviewhtml");
        mimeTypes.put(".ice", "x-conference/x-cooltalk");
        mimeTypes.put(".ico", "image/x-icon");
        mimeTypes.put(".ief", "image/ief");
        mimeTypes.put(".ifm", "image/gif");
        mimeTypes.put(".ifs", "image/ifs");
        mimeTypes.put(".iii", "application/x-iphone");
        mimeTypes.put(".imy", "audio/melody");
        mimeTypes.put(".ins", "application/x-internet-signup");
        mimeTypes.put(".ips", "application/x-ipscript");
        mimeTypes.put(".ipx", "application/x-ipix");
        mimeTypes.put(".isp", "application/x-internet-signup");
        mimeTypes.put(".it", "audio/x-mod");
        mimeTypes.put(".itz", "audio/x-mod");
        mimeTypes.put(".ivr", "i-world/i-vrml");
        mimeTypes.put(".j2k", "image/j2k");
        mimeTypes.put(".jad", "text/vnd.sun.j2me.app-descriptor");
        mimeTypes.put(".jam", "application/x-jam");
        mimeTypes.put(".jar", "application/java-archive");
        mimeTypes.put(".java", "text/plain");
        mimeTypes.put(".jfif", "image/pipeg");
        mimeTypes.put(".jnlp", "application/x-java-jnlp-file");
        mimeTypes.put(".jpe", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".jpz", "image/jpeg");
        mimeTypes.put(".js", "application/x-javascript");
        mimeTypes.put(".jwc", "application/jwc");
        mimeTypes.put(".kjx", "application/x-kjx");
        mimeTypes.put(".lak", "x-lml/x-lak");
        mimeTypes.put(".latex", "application/x-latex");
        mimeTypes.put(".lcc", "application/fastman");
        mimeTypes.put(".lcl", "application/x-digitalloca");
        mimeTypes.put(".lcr", "application/x-digitalloca");
        mimeTypes.put(".lgh", "application/lgh");
        mimeTypes.put(".lha", "application/octet-stream");
        mimeTypes.put(".lml", "x-lml/x-lml");
        mimeTypes.put(".lmlpack", "x-lml/x-lmlpack");
        mimeTypes.put(".log", "text/plain");
        mimeTypes.put(".lsf", "video/x-la-asf");
        mimeTypes.put(".lsx", "video/x-la-asf");
        mimeTypes.put(".lzh", "application/octet-stream");
        mimeTypes.put(".m13", "application/x-msmediaview");
        mimeTypes.put(".m14", "application/x-msmediaview");
        mimeTypes.put(".m15", "audio/x-mod");
        mimeTypes.put(".m3u", "audio/x-mpegurl");
        mimeTypes.put(".m3url", "audio/x-mpegurl");
        mimeTypes.put(".m4a", "audio/mp4a-latm");
        mimeTypes.put(".m4b", "audio/mp4a-latm");
        mimeTypes.put(".m4p", "audio/mp4a-latm");
        mimeTypes.put(".m4u", "video/vnd.mpegurl");
        mimeTypes.put(".m4v", "video/x-m4v");
        mimeTypes.put(".ma1", "audio/ma1");
        mimeTypes.put(".ma2", "audio/ma2");
        mimeTypes.put(".ma3", "audio/ma3");
        mimeTypes.put(".ma5", "audio/ma5");
        mimeTypes.put(".man", "application/x-troff-man");
        mimeTypes.put(".map", "magnus-internal/imagemap");
        mimeTypes.put(".mbd", "application/mbedlet");
        mimeTypes.put(".mct", "application/x-mascot");
        mimeTypes.put(".mdb", "application/x-msaccess");
        mimeTypes.put(".mdz", "audio/x-mod");
        mimeTypes.put(".me", "application/x-troff-me");
        mimeTypes.put(".mel", "text/x-vmel");
        mimeTypes.put(".mht", "message/rfc822");
        mimeTypes.put(".mhtml", "message/rfc822");
        mimeTypes.put(".mi", "application/x-mif");
        mimeTypes.put(".mid", "audio/mid");
        mimeTypes.put(".midi", "audio/midi");
        mimeTypes.put(".mif", "application/x-mif");
        mimeTypes.put(".mil", "image/x-cals");
        mimeTypes.put(".mio", "audio/x-mio");
        mimeTypes.put(".mmf", "application/x-skt-lbs");
        mimeTypes.put(".mng", "video/x-mng");
        mimeTypes.put(".mny", "application/x-msmoney");
        mimeTypes.put(".moc", "application/x-mocha");
        mimeTypes.put(".mocha", "application/x-mocha");
        mimeTypes.put(".mod", "audio/x-mod");
        mimeTypes.put(".mof", "application/x-yumekara");
        mimeTypes.put(".mol", "chemical/x-mdl-molfile");
        mimeTypes.put(".mop", "chemical/x-mopac-input");
        mimeTypes.put(".mov", "video/quicktime");
        mimeTypes.put(".movie", "video/x-sgi-movie");
        mimeTypes.put(".mp2", "video/mpeg");
        mimeTypes.put(".mp3", "audio/mpeg");
        mimeTypes.put(".mp4", "video/mp4");
        mimeTypes.put(".mpa", "video/mpeg");
        mimeTypes.put(".mpc", "application/vnd.mpohun.certificate");
        mimeTypes.put(".mpe", "video/mpeg");
        mimeTypes.put(".mpeg", "video/mpeg");
        mimeTypes.put(".mpg", "video/mpeg");
        mimeTypes.put(".mpg4", "video/mp4");
        mimeTypes.put(".mpga", "audio/mpeg");
        mimeTypes.put(".mpn", "application/vnd.mophun.application");
        mimeTypes.put(".mpp", "application/vnd.ms-project");
        mimeTypes.put(".mps", "application/x-mapserver");
        mimeTypes.put(".mpv2", "video/mpeg");
        mimeTypes.put(".mrl", "text/x-mrml");
        mimeTypes.put(".mrm", "application/x-mrm");
        mimeTypes.put(".ms", "application/x-troff-ms");
        mimeTypes.put(".msg", "application/vnd.ms-outlook");
        mimeTypes.put(".mts", "application/metastream");
        mimeTypes.put(".mtx", "application/metastream");
        mimeTypes.put(".mtz", "application/metastream");
        mimeTypes.put(".mvb", "application/x-msmediaview");
        mimeTypes.put(".mzv", "application/metastream");
        mimeTypes.put(".nar", "application/zip");
        mimeTypes.put(".nbmp", "image/nbmp");
        mimeTypes.put(".nc", "application/x-netcdf");
        mimeTypes.put(".ndb", "x-lml/x-ndb");
        mimeTypes.put(".ndwn", "application/ndwn");
        mimeTypes.put(".nif", "application/x-nif");
        mimeTypes.put(".nmz", "application/x-scream");
        mimeTypes.put(".nokia-op-logo", "image/vnd.nok-oplogo-color");
        mimeTypes.put(".npx", "application/x-netfpx");
        mimeTypes.put(".nsnd", "audio/nsnd");
        mimeTypes.put(".nva", "application/x-neva1");
        mimeTypes.put(".nws", "message/rfc822");
        mimeTypes.put(".oda", "application/oda");
        mimeTypes.put(".ogg", "audio/ogg");
        mimeTypes.put(".oom", "application/x-AtlasMate-Plugin");
        mimeTypes.put(".p10", "application/pkcs10");
        mimeTypes.put(".p12", "application/x-pkcs12");
        mimeTypes.put(".p7b", "application/x-pkcs7-certificates");
        mimeTypes.put(".p7c", "application/x-pkcs7-mime");
        mimeTypes.put(".p7m", "application/x-pkcs7-mime");
        mimeTypes.put(".p7r", "application/x-pkcs7-certreqresp");
        mimeTypes.put(".p7s", "application/x-pkcs7-signature");
        mimeTypes.put(".pac", "audio/x-pac");
        mimeTypes.put(".pae", "audio/x-epac");
        mimeTypes.put(".pan", "application/x-pan");
        mimeTypes.put(".pbm", "image/x-portable-bitmap");
        mimeTypes.put(".pcx", "image/x-pcx");
        mimeTypes.put(".pda", "image/x-pda");
        mimeTypes.put(".pdb", "chemical/x-pdb");
        mimeTypes.put(".pdf", "application/pdf");
        mimeTypes.put(".pfr", "application/font-tdpfr");
        mimeTypes.put(".pfx", "application/x-pkcs12");
        mimeTypes.put(".pgm", "image/x-portable-graymap");
        mimeTypes.put(".pict", "image/x-pict");
        mimeTypes.put(".pko", "application/ynd.ms-pkipko");
        mimeTypes.put(".pm", "application/x-perl");
        mimeTypes.put(".pma", "application/x-perfmon");
        mimeTypes.put(".pmc", "application/x-perfmon");
        mimeTypes.put(".pmd", "application/x-pmd");
        mimeTypes.put(".pml", "application/x-perfmon");
        mimeTypes.put(".pmr", "application/x-perfmon");
        mimeTypes.put(".pmw", "application/x-perfmon");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".pnm", "image/x-portable-anymap");
        mimeTypes.put(".pnz", "image/png");
        mimeTypes.put(".pot", "application/vnd.ms-powerpoint");
        mimeTypes.put(".ppm", "image/x-portable-pixmap");
        mimeTypes.put(".pps", "application/vnd.ms-powerpoint");
        mimeTypes.put(".ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put(".pqf", "application/x-cprplayer");
        mimeTypes.put(".pqi", "application/cprplayer");
        mimeTypes.put(".prc", "application/x-prc");
        mimeTypes.put(".prf", "application/pics-rules");
        mimeTypes.put(".prop", "text/plain");
        mimeTypes.put(".proxy", "application/x-ns-proxy-autoconfig");
        mimeTypes.put(".ps", "application/postscript");
        mimeTypes.put(".ptlk", "application/listenup");
        mimeTypes.put(".pub", "application/x-mspublisher");
        mimeTypes.put(".pvx", "video/x-pv-pvx");
        mimeTypes.put(".qcp", "audio/vnd.qcelp");
        mimeTypes.put(".qt", "video/quicktime");
        mimeTypes.put(".qti", "image/x-quicktime");
        mimeTypes.put(".qtif", "image/x-quicktime");
        mimeTypes.put(".r3t", "text/vnd.rn-realtext3d");
        mimeTypes.put(".ra", "audio/x-pn-realaudio");
        mimeTypes.put(".ram", "audio/x-pn-realaudio");
        mimeTypes.put(".rar", "application/octet-stream");
        mimeTypes.put(".ras", "image/x-cmu-raster");
        mimeTypes.put(".rc", "text/plain");
        mimeTypes.put(".rdf", "application/rdf+xml");
        mimeTypes.put(".rf", "image/vnd.rn-realflash");
        mimeTypes.put(".rgb", "image/x-rgb");
        mimeTypes.put(".rlf", "application/x-richlink");
        mimeTypes.put(".rm", "audio/x-pn-realaudio");
        mimeTypes.put(".rmf", "audio/x-rmf");
        mimeTypes.put(".rmi", "audio/mid");
        mimeTypes.put(".rmm", "audio/x-pn-realaudio");
        mimeTypes.put(".rmvb", "audio/x-pn-realaudio");
        mimeTypes.put(".rnx", "application/vnd.rn-realplayer");
        mimeTypes.put(".roff", "application/x-troff");
        mimeTypes.put(".rp", "image/vnd.rn-realpix");
        mimeTypes.put(".rpm", "audio/x-pn-realaudio-plugin");
        mimeTypes.put(".rt", "text/vnd.rn-realtext");
        mimeTypes.put(".rte", "x-lml/x-gps");
        mimeTypes.put(".rtf", "application/rtf");
        mimeTypes.put(".rtg", "application/metastream");
        mimeTypes.put(".rtx", "text/richtext");
        mimeTypes.put(".rv", "video/vnd.rn-realvideo");
        mimeTypes.put(".rwc", "application/x-rogerwilco");
        mimeTypes.put(".s3m", "audio/x-mod");
        mimeTypes.put(".s3z", "audio/x-mod");
        mimeTypes.put(".sca", "application/x-supercard");
        mimeTypes.put(".scd", "application/x-msschedule");
        mimeTypes.put(".sct", "text/scriptlet");
        mimeTypes.put(".sdf", "application/e-score");
        mimeTypes.put(".sea", "application/x-stuffit");
        mimeTypes.put(".setpay", "application/set-payment-initiation");
        mimeTypes.put(".setreg", "application/set-registration-initiation");
        mimeTypes.put(".sgm", "text/x-sgml");
        mimeTypes.put(".sgml", "text/x-sgml");
        mimeTypes.put(".sh", "application/x-sh");
        mimeTypes.put(".shar", "application/x-shar");
        mimeTypes.put(".shtml", "magnus-internal/parsed-html");
        mimeTypes.put(".shw", "application/presentations");
        mimeTypes.put(".si6", "image/si6");
        mimeTypes.put(".si7", "image/vnd.stiwap.sis");
        mimeTypes.put(".si9", "image/vnd.lgtwap.sis");
        mimeTypes.put(".sis", "application/vnd.symbian.install");
        mimeTypes.put(".sit", "application/x-stuffit");
        mimeTypes.put(".skd", "application/x-Koan");
        mimeTypes.put(".skm", "application/x-Koan");
        mimeTypes.put(".skp", "application/x-Koan");
        mimeTypes.put(".skt", "application/x-Koan");
        mimeTypes.put(".slc", "application/x-salsa");
        mimeTypes.put(".smd", "audio/x-smd");
        mimeTypes.put(".smi", "application/smil");
        mimeTypes.put(".smil", "application/smil");
        mimeTypes.put(".smp", "application/studiom");
        mimeTypes.put(".smz", "audio/x-smd");
        mimeTypes.put(".snd", "audio/basic");
        mimeTypes.put(".spc", "application/x-pkcs7-certificates");
        mimeTypes.put(".spl", "application/futuresplash");
        mimeTypes.put(".spr", "application/x-sprite");
        mimeTypes.put(".sprite", "application/x-sprite");
        mimeTypes.put(".sdp", "application/sdp");
        mimeTypes.put(".spt", "application/x-spt");
        mimeTypes.put(".src", "application/x-wais-source");
        mimeTypes.put(".sst", "application/vnd.ms-pkicertstore");
        mimeTypes.put(".stk", "application/hyperstudio");
        mimeTypes.put(".stl", "application/vnd.ms-pkistl");
        mimeTypes.put(".stm", "text/html");
        mimeTypes.put(".svg", "image/svg+xml");
        mimeTypes.put(".sv4cpio", "application/x-sv4cpio");
        mimeTypes.put(".sv4crc", "application/x-sv4crc");
        mimeTypes.put(".svf", "image/vnd");
        // '.svg' is put a second time with the same value, so the entry does not change.
        mimeTypes.put(".svg", "image/svg+xml");
        mimeTypes.put(".svh", "image/svh");
        mimeTypes.put(".svr", "x-world/x-svr");
        mimeTypes.put(".swf", "application/x-shockwave-flash");
        mimeTypes.put(".swfl", "application/x-shockwave-flash");
        mimeTypes.put(".t", "application/x-troff");
        mimeTypes.put(".tad", "application/octet-stream");
        mimeTypes.put(".talk", "text/x-speech");
        mimeTypes.put(".tar", "application/x-tar");
        mimeTypes.put(".taz", "application/x-tar");
        mimeTypes.put(".tbp", "application/x-timbuktu");
        mimeTypes.put(".tbt", "application/x-timbuktu");
        mimeTypes.put(".tcl", "application/x-tcl");
        mimeTypes.put(".tex", "application/x-tex");
        mimeTypes.put(".texi", "application/x-texinfo");
        mimeTypes.put(".texinfo", "application/x-texinfo");
        mimeTypes.put(".tgz", "application/x-compressed");
        mimeTypes.put(".thm", "application/vnd.eri.thm");
        mimeTypes.put(".tif", "image/tiff");
        mimeTypes.put(".tiff", "image/tiff");
        mimeTypes.put(".tki", "application/x-tkined");
        mimeTypes.put(".tkined", "application/x-tkined");
        mimeTypes.put(".toc", "application/toc");
        mimeTypes.put(".toy", "image/toy");
        mimeTypes.put(".tr", "application/x-troff");
        mimeTypes.put(".trk", "x-lml/x-gps");
        mimeTypes.put(".trm", "application/x-msterminal");
        mimeTypes.put(".tsi", "audio/tsplayer");
        mimeTypes.put(".tsp", "application/dsptype");
        mimeTypes.put(".tsv", "text/tab-separated-values");
        mimeTypes.put(".ttf", "application/octet-stream");
        mimeTypes.put(".ttz", "application/t-time");
        mimeTypes.put(".txt", "text/plain");
        mimeTypes.put(".uls", "text/iuls");
        mimeTypes.put(".ult", "audio/x-mod");
        mimeTypes.put(".ustar", "application/x-ustar");
        mimeTypes.put(".uu", "application/x-uuencode");
        mimeTypes.put(".uue", "application/x-uuencode");
        mimeTypes.put(".vcd", "application/x-cdlink");
        mimeTypes.put(".vcf", "text/x-vcard");
        mimeTypes.put(".vdo", "video/vdo");
        mimeTypes.put(".vib", "audio/vib");
        mimeTypes.put(".viv", "video/vivo");
        mimeTypes.put(".vivo", "video/vivo");
        mimeTypes.put(".vmd", "application/vocaltec-media-desc");
        mimeTypes.put(".vmf", "application/vocaltec-media-file");
        mimeTypes.put(".vmi", "application/x-dreamcast-vms-info");
        mimeTypes.put(".vms", "application/x-dreamcast-vms");
        mimeTypes.put(".vox", "audio/voxware");
        mimeTypes.put(".vqe", "audio/x-twinvq-plugin");
        mimeTypes.put(".vqf", "audio/x-twinvq");
        mimeTypes.put(".vql", "audio/x-twinvq");
        mimeTypes.put(".vre", "x-world/x-vream");
        mimeTypes.put(".vrml", "x-world/x-vrml");
        mimeTypes.put(".vrt", "x-world/x-vrt");
        mimeTypes.put(".vrw", "x-world/x-vream");
        mimeTypes.put(".vts", "workbook/formulaone");
        mimeTypes.put(".wav", "audio/x-wav");
        mimeTypes.put(".wax", "audio/x-ms-wax");
        mimeTypes.put(".wbmp", "image/vnd.wap.wbmp");
        mimeTypes.put(".wcm", "application/vnd.ms-works");
        mimeTypes.put(".wdb", "application/vnd.ms-works");
        mimeTypes.put(".web", "application/vnd.xara");
        mimeTypes.put(".wi", "image/wavelet");
        mimeTypes.put(".wis", "application/x-InstallShield");
        mimeTypes.put(".wks", "application/vnd.ms-works");
        mimeTypes.put(".wm", "video/x-ms-wm");
        mimeTypes.put(".wma", "audio/x-ms-wma");
        mimeTypes.put(".wmd", "application/x-ms-wmd");
        mimeTypes.put(".wmf", "application/x-msmetafile");
        mimeTypes.put(".wml", "text/vnd.wap.wml");
        mimeTypes.put(".wmlc", "application/vnd.wap.wmlc");
        mimeTypes.put(".wmls", "text/vnd.wap.wmlscript");
        mimeTypes.put(".wmlsc", "application/vnd.wap.wmlscriptc");
        mimeTypes.put(".wmlscript", "text/vnd.wap.wmlscript");
        mimeTypes.put(".wmv", "audio/x-ms-wmv");
        mimeTypes.put(".wmx", "video/x-ms-wmx");
        mimeTypes.put(".wmz", "application/x-ms-wmz");
        mimeTypes.put(".wpng", "image/x-up-wpng");
        mimeTypes.put(".wps", "application/vnd.ms-works");
        mimeTypes.put(".wpt", "x-lml/x-gps");
        mimeTypes.put(".wri", "application/x-mswrite");
        mimeTypes.put(".wrl", "x-world/x-vrml");
        mimeTypes.put(".wrz", "x-world/x-vrml");
        mimeTypes.put(".ws", "text/vnd.wap.wmlscript");
        mimeTypes.put(".wsc", "application/vnd.wap.wmlscriptc");
        mimeTypes.put(".wv", "video/wavelet");
        mimeTypes.put(".wvx", "video/x-ms-wvx");
        mimeTypes.put(".wxl", "application/x-wxl");
        mimeTypes.put(".x-gzip", "application/x-gzip");
        mimeTypes.put(".xaf", "x-world/x-vrml");
        mimeTypes.put(".xar", "application/vnd.xara");
        mimeTypes.put(".xbm", "image/x-xbitmap");
        mimeTypes.put(".xdm", "application/x-xdma");
        mimeTypes.put(".xdma", "application/x-xdma");
        mimeTypes.put(".xdw", "application/vnd.fujixerox.docuworks");
        mimeTypes.put(".xht", "application/xhtml+xml");
        mimeTypes.put(".xhtm", "application/xhtml+xml");
        mimeTypes.put(".xhtml", "application/xhtml+xml");
        mimeTypes.put(".xla", "application/vnd.ms-excel");
        mimeTypes.put(".xlc", "application/vnd.ms-excel");
        mimeTypes.put(".xll", "application/x-excel");
        mimeTypes.put(".xlm", "application/vnd.ms-excel");
        mimeTypes.put(".xls", "application/vnd.ms-excel");
        mimeTypes.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put(".xlt", "application/vnd.ms-excel");
        mimeTypes.put(".xlw", "application/vnd.ms-excel");
        mimeTypes.put(".xm", "audio/x-mod");
        // HashMap.put replaces the value of an existing key, so after the next line '.xml' maps to
        // application/xml and this text/plain value is never returned.
        mimeTypes.put(".xml", "text/plain");
        mimeTypes.put(".xml", "application/xml");
        mimeTypes.put(".xmz", "audio/x-mod");
        mimeTypes.put(".xof", "x-world/x-vrml");
        mimeTypes.put(".xpi", "application/x-xpinstall");
        mimeTypes.put(".xpm", "image/x-xpixmap");
        mimeTypes.put(".xsit", "text/xml");
        mimeTypes.put(".xsl", "text/xml");
        mimeTypes.put(".xul", "text/xul");
        mimeTypes.put(".xwd", "image/x-xwindowdump");
        mimeTypes.put(".xyz", "chemical/x-pdb");
        mimeTypes.put(".yz1", "application/x-yz1");
        mimeTypes.put(".z", "application/x-compress");
        mimeTypes.put(".zac", "application/x-zaurus-zac");
        mimeTypes.put(".zip", "application/zip");
        // A '.json' file is typed application/json instead of getting the text/html fallback.
        mimeTypes.put(".json", "application/json");
    }

    /**
     * For each entry in modules, compares the installed version (defaulting to -1) with the stored
     * asset version (defaulting to 0). With nothing stored at all, -1 < 0, so a first run unpacks.
     * After unzipping, it records the asset version as installed, so the next run compares 0 with
     * 0 and skips. The callback, if given, is called once with 4 after the loop.
     */
    public static void unpackModules(Context context, StartupManager.ProgressCallback callback) {
        // The app-wide config holds the version keys that updateModule, fetchModuleList and
        // selectUpdateModule read too, so all of them see the same installed version.
        AppConfig2 config = WinnerApplication.getInstance().getAppManager().getAppConfig();
        for (WebModuleInfo module : modules) {
            long current = WinnerUtils.parseLongOrDefault(config.getString(module.getVersionKey()), -1L);
            long remote = WinnerUtils.parseLongOrDefault(config.getString(module.getAssetVersionKey()), 0L);
            // 有更新版本时，才进行解压安装
            if (current < remote) {
                // The zip is staged in a winner folder under the cache dir; mkdirs also creates
                // any missing parent folders.
                File download = new File(context.getCacheDir().getPath() + "/winner/");
                if (!download.exists()) {
                    download.mkdirs();
                }
                File toFile = new File(download.getAbsolutePath() + "/" + module.getZipName());
                // Copies the zip out of the APK assets into the staging folder, because the unzip
                // step below takes a file path.
                ZipHelper.getInstance().copyAsset("web_modules/" + module.getZipName(), toFile.getAbsolutePath(), download.getAbsolutePath());
                String dest = context.getFilesDir().getAbsolutePath() + webModulesDir;
                // Unzips into files/web_modules/, the directory that interceptRequest and
                // getModuleDir resolve paths against.
                ZipHelper.getInstance().unzip(toFile.getAbsolutePath(), dest);
                // The version is stored only after the copy and unzip calls return, so if either
                // throws, the key keeps its old value and the next startup tries again.
                config.setString(module.getVersionKey(), String.valueOf(remote));
                // The staged zip is no longer needed once unpacked; only the files in the files
                // dir are served.
                if (toFile.exists()) {
                    toFile.delete();
                }
            }
        }
        // A null callback is allowed; progress is then simply not reported.
        if (callback != null) {
            callback.onProgress(4);
        }
    }

    public static WebResourceResponse interceptRequest(Context context, String url) {
        // 去掉后面参数
        int find = url.indexOf("?");
        // With no '?', indexOf gives -1 and the URL is kept; otherwise the query would become part
        // of the file name and of the extension used for the MIME type.
        if (find != -1) {
            url = url.substring(0, find);
        }

        WebResourceResponse response = null;
        if (url.startsWith(baseUrl)) {
            // String.replace swaps every literal occurrence of baseUrl, not only the prefix; the
            // startsWith check guarantees the prefix is one of them.
            response = loadLocalResponse(url.replace(baseUrl, context.getFilesDir().getAbsolutePath() + webModulesDir));
        } else if (url.startsWith("file:///")) {
            response = loadLocalResponse(url);
        }
        return response;
    }

    /**
     * Opens the path and wraps the stream in a WebResourceResponse with UTF-8 encoding. The MIME
     * type comes from the text after the last dot: '/x/app.css' gives '.css', which maps to
     * text/css, while a path with no dot, or an extension missing from mimeTypes, gives text/html.
     * Because the search covers the whole path, '/x/a.b/index' yields '.b/index', which is not a
     * key, so it also becomes text/html. A missing file prints the stack trace and yields null.
     */
    private static WebResourceResponse loadLocalResponse(String file) {
        WebResourceResponse response = null;
        try {
            if (file.startsWith("file://")) {
                file = file.replace("file://", "");
            }
            // A missing file throws here, before the MIME lookup, so no response is built for it.
            FileInputStream stream = new FileInputStream(file);
            String mimeType = "text/html";
            int find = file.lastIndexOf(".");
            if (find != -1) {
                String ext = file.substring(find);
                mimeType = mimeTypes.containsKey(ext) ? mimeTypes.get(ext) : "text/html";
            }
            response = new WebResourceResponse(mimeType, "UTF-8", stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (response == null) {
            response = null;
        }
        return response;
    }

    /**
     * Handles the reply to the packet sent by fetchModuleList; every reply replaces newModules
     * with whatever the packet parses, including null.
     */
    private static final ResponseListener packetListener = new ResponseListener() {
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            // Parses the HTTP reply into a module packet; getModules may give null, as the log
            // line below allows for.
            CcModulesPacket resp = new CcModulesPacket(response);
            newModules = resp.getModules();
            // Logs 0 when the reply carried no list.
            WinnerLog.logVerbose("WebModule init newModules " + (newModules == null ? 0 : newModules.size()));
        }
    };

    /**
     * Starts a background download when the server has offered a newer module. It returns at once
     * when the index is past the end of modules, when no module list has arrived or the list is
     * empty, or when that module is already downloading. The module to fetch comes from
     * selectUpdateModule, while the zip file name, version key and in-progress entry all come from
     * modules[index].
     */
    public static void updateModule(final Context context, final int index) {
        WinnerLog.logVerbose("WebModule update");
        if (index >= modules.length
                || newModules == null
                || newModules.size() == 0
                || downloadingModules.contains(modules[index])) {
            return;
        }

        final AppConfig2 config = WinnerApplication.getInstance().getAppManager().getAppConfig();
        // Null when no offered module is newer than the installed one; nothing is downloaded then.
        final CcModulesPacket.CcModule newModule = selectUpdateModule(config);
        if (newModule != null) {
            // Same staging folder as unpackModules, written without the trailing slash;
            // java.io.File treats both paths the same.
            final File download = new File(context.getCacheDir().getPath() + "/winner");
            if (!download.exists()) {
                download.mkdirs();
            }
            // The file name comes from modules[index]; only the URL comes from the server module.
            final File toFile = new File(download.getPath() + "/" + modules[index].getZipName());
            WinnerLog.logVerbose("WebModule update " + modules[index].getZipName());
            // 开始下载更新模块
            downloadingModules.add(modules[index]);
            // The module has been marked as downloading before this thread starts, so a second
            // call made while the download runs is turned away by the guard above.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception thrown out of download lands in the catch below, which
                        // clears the in-progress entry just as onFailure does.
                        HttpDownloader.download(newModule.getUrl(), toFile, new HttpDownloader.DownloadListener() {
                            @Override
                            public void onStart() {
                                WinnerLog.logVerbose("WebModule download exist");
                            }

                            @Override
                            public void onProgress(int progress) {
                                WinnerLog.logVerbose("WebModule download downloading " + progress);
                            }

                            @Override
                            public void onSuccess() {
                                WinnerLog.logVerbose("WebModule download downloaded");
                                // Unzips into the same web_modules directory as unpackModules, so
                                // the new files replace the installed ones under the paths that
                                // interceptRequest serves.
                                String dest = context.getFilesDir().getAbsolutePath() + webModulesDir;
                                ZipHelper.getInstance().unzip(toFile.getAbsolutePath(), dest);
                                // Stores the server's type string as the installed version;
                                // selectUpdateModule later parses it as a number, and
                                // fetchModuleList sends it back as is.
                                config.setString(modules[index].getVersionKey(), newModule.getType());
                                if (toFile.exists()) {
                                    toFile.delete();
                                }
                                // Only receivers registered inside this app process for this
                                // action get the broadcast, telling them the module files changed.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.wellebex.hsnet.maidanbao.local.modules_update"));
                                // Clearing the entry lets a later updateModule call download this
                                // module again.
                                downloadingModules.remove(modules[index]);
                            }

                            @Override
                            public void onFailure() {
                                WinnerLog.logVerbose("WebModule download downloadFailed");
                                // Nothing is unzipped and the version key is unchanged, so the
                                // same module can be picked again on the next call.
                                downloadingModules.remove(modules[index]);
                            }
                        });
                    } catch (Exception e) {
                        // getMessage may be null, in which case the log shows the word null.
                        WinnerLog.logVerbose("WebModule download exception " + e.getMessage());
                        e.printStackTrace();
                        downloadingModules.remove(modules[index]);
                    }
                }
            }).start();
        }
    }

    /**
     * Asks the server which module versions are available. The packet carries the analytics
     * channel, the app version, the platform name android and one type/name pair per entry in
     * modules. The reply goes to packetListener, which fills newModules for updateModule; until a
     * reply arrives, newModules keeps its previous value.
     */
    public static void fetchModuleList(Context context) {
        AppConfig2 config = WinnerApplication.getInstance().getAppManager().getAppConfig();
        CcModulesPacket packet = new CcModulesPacket();
        packet.setChannel(AnalyticsConfig.getChannel(context));
        String version = WinnerApplication.getInstance().getVersionName();
        if (version.split("\\.").length > 3) {
            version = version.substring(0, version.lastIndexOf("."));
        }
        packet.setVersion(version);
        packet.setPlatform("android");
        TypeName[] infos = new TypeName[modules.length];
        for (int i = 0; i < modules.length; i++) {
            String type = config.getString(modules[i].getVersionKey());
            // A module with no recorded version reports type '0' instead of an empty string.
            if (TextUtils.isEmpty(type)) {
                type = "0";
            }
            infos[i] = new TypeName(type, modules[i].getName());
        }
        packet.setModules(infos);
        // The listener is the shared static packetListener, so a reply to any call overwrites
        // newModules.
        ConnectionManager2.getInstance().sendPacket(packet, packetListener);
    }

    // 取第一个本地已知且版本比已安装版本新的模块
    private static CcModulesPacket.CcModule selectUpdateModule(AppConfig2 config) {
        // Versions are compared as longs. Example: a list of ('other','9') and (local name,'5'),
        // with '3' installed, skips 'other' because no local entry has that name and returns the
        // second. An unparsable server type becomes -1 and is never newer, since a module with no
        // installed version also counts as -1. Returns null when nothing qualifies.
        CcModulesPacket.CcModule ret = null;
        A:
        for (CcModulesPacket.CcModule module : newModules) {
            CcModulesPacket.CcModule candidate = null;
            for (WebModuleInfo webModuleInfo : modules) {
                if (webModuleInfo.getName().equals(module.getName())) {
                    long remote = WinnerUtils.parseLongOrDefault(module.getType(), -1L);
                    long current = WinnerUtils.parseLongOrDefault(config.getString(webModuleInfo.getVersionKey()), -1L);
                    if (remote > current) {
                        candidate = module;
                    }
                    // Names are matched once: after the first local entry with this name, the
                    // inner loop stops whether or not the version is newer.
                    break;
                }
            }
            if (candidate != null) {
                ret = candidate;
                break A;
            }
        }
        return ret;
    }

    /**
     * Builds the folder of an unpacked module: with files dir F it returns F/web_modules/N/, where
     * N is modules[index].getName(). %s formats the File as its path. An index outside the modules
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static String getModuleDir(Context context, int index) {
        return String.format("%s%s%s/", context.getFilesDir().getAbsoluteFile(), webModulesDir, modules[index].getName());
    }

    /**
     * Same prefix with the zip name Z appended and no trailing slash, giving F/web_modules/Z; the
     * staged copies in unpackModules and updateModule are kept under the cache dir instead.
     */
    public static String getModuleZipPath(Context context, int index) {
        return String.format("%s%s%s", context.getFilesDir().getAbsoluteFile(), webModulesDir, modules[index].getZipName());
    }

}
