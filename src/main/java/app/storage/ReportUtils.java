/*
 * Static helpers on unrelated topics: directory creation, an emailed error report, equality and
 * hashing checks, colour math (sRGB linearization, CIE L* conversion, and CAM16 and sRGB-to-XYZ
 * matrices with the D65 white point), position setup for layout Widget objects, UTF-8 byte tests,
 * and C-style escaping of byte sequences. No method reads shared mutable state; each works only
 * from its arguments and the constant tables.
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import kotlin.collections.EmptyList;
import androidx.core.graphics.ColorUtils;
import app.layout.Anchor;
import app.layout.Widget;
import app.mail.MailSender;
import app.proto.ByteSequence;
import kotlin.jvm.internal.Intrinsics;
import storage.StringDecoder;

import com.norritec.smbclient.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils implements Component {
    public static boolean[] flags = new boolean[3];
    public static final float[][] xyzToCam16Rgb = {{0.401288F, 0.650173F, -0.051461F}, {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}};
    public static final float[][] cam16RgbToXyz = {{1.8620678F, -1.0112547F, 0.14918678F}, {0.38752654F, 0.62144744F, -0.00897398F},
            {-0.0158415F, -0.03412294F, 1.0499644F}};
    /**
     * D65 reference white in XYZ, scaled so that Y is 100; labToArgb multiplies its relative XYZ
     * values by it.
     */
    public static final float[] whitePoint = {95.047F, 100.0F, 108.883F};
    public static final float[][] srgbToXyz = {{0.41233894F, 0.35762063F, 0.18051042F}, {0.2126F, 0.7152F, 0.0722F},
            {0.01932141F, 0.11916382F, 0.9503448F}};

    public ReportUtils(long value) {}

    /**
     * Returns true when something already exists at the path, or when mkdirs creates it along with
     * any missing parents. The verbose log is written only when a directory is created.
     */
    public static boolean createDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return false;
            }
            Log.v("CSDCard", "Create a folder " + path);
        }
        return true;
    }

    /**
     * Builds a JSON report of app and device details and passes it to MailSender as an email. The
     * value error.b serves as the error code in both the JSON and the subject.
     */
    public static void sendErrorReport(Context context, com.android.billingclient.api.g_2 error) {
        String errorCode = String.valueOf(error.b);
        String appName = context.getString(R.string.app_name);
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(System.currentTimeMillis());
        String buildProduct = Build.PRODUCT;
        String buildFingerprint = Build.FINGERPRINT;
        String buildHardware = Build.HARDWARE;
        String buildManufacturer = Build.MANUFACTURER;
        String buildModel = Build.MODEL;
        String buildBrand = Build.BRAND;
        String buildDevice = Build.DEVICE;
        String installerName = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installerName = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installerName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String androidVer = Build.VERSION.RELEASE;
        String androidVerCode = "" + Build.VERSION.SDK_INT;
        context.getPackageManager().getInstallerPackageName(context.getPackageName());
        String buildInstaller;
        try {
            // From API 30 on, the installer comes from getInstallSourceInfo; older versions use
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                buildInstaller = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                buildInstaller = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e5) {
            e5.printStackTrace();
            buildInstaller = "";
        }
        // A null installer is written as the text "null"; a lookup exception leaves an empty
        // string.
        if (buildInstaller == null) {
            buildInstaller = "null";
        }
        String apiLevel = "" + Build.VERSION.SDK_INT;
        String androidVerAlt = Build.VERSION.RELEASE;
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e3) {
            Log.v("get version", e3.getMessage());
        }
        // The report's shape is {"Info ": {...}, "Checksum ": md5}. Several keys end with a space,
        // and anything reading the report must match them exactly.
        JSONObject obj = new JSONObject();
        JSONObject info = new JSONObject();
        // A JSONException stops the remaining puts, but whatever was already added is still sent.
        try {
            info.put("App name", context.getString(R.string.app_name));
            info.put("App version", versionName);
            info.put("Date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(System.currentTimeMillis()));
            info.put("Error code ", error.b);
            info.put("Product", Build.PRODUCT);
            info.put("Fingerprint", buildFingerprint);
            info.put("Hardware", Build.HARDWARE);
            info.put("Manufacturer", Build.MANUFACTURER);
            info.put("Model", Build.MODEL);
            info.put("Brand", Build.BRAND);
            info.put("Device", Build.DEVICE);
            info.put("Installer", buildInstaller);
            info.put("Android", androidVerAlt);
            info.put("API level", apiLevel);
            obj.put("Info ", info);
            Object infoStr = info.toString();
            // The checksum is the MD5 hex of the info object's JSON text at this point, so
            // changing any field changes it.
            obj.put("Checksum ", CommonUtils.md5Hex(infoStr.toString()));
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        String bodyText = obj.toString();
        // The subject and body prefixes are stored reversed and turned back by reverseText.
        String subjectPrefix = CommonUtils.reverseText(":rrE");
        String bodyPrefix = CommonUtils.reverseText(":ofniWH");
        String subject = context.getString(R.string.app_name_en) + " (" + subjectPrefix + error.b + ")";
        // The recipient comes from StringDecoder.decode. The body is the prefix followed by the
        // JSON text.
        MailSender.send(context, new String[]{StringDecoder.decode("691=93hs6IkqLFctKVkii8kpPGA6EHi972CQnZ")}, subject, bodyPrefix + bodyText);
    }

    /**
     * Compares contents with Arrays.equals, so two nulls count as equal, while null against an
     * empty array does not.
     */
    public static void requireArrayEquals(byte[] expected, byte[] actual, String message) {
        if (!Arrays.equals(expected, actual)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Maps an L* lightness to the neutral gray of that lightness: x and z use the same factor as
     * y, so a* and b* are 0. For L* 50, fy = 66 / 116 ≈ 0.569 and its cube ≈ 0.184, giving XYZ ≈
     * (17.5, 18.4, 20.1). Values below 1 are clamped to black and above 99 to white.
     */
    public static int labToArgb(float l) {
        float f_dx = l;
        if (f_dx < 1.0f) {
            return Color.BLACK;
        }
        if (f_dx > 99.0f) {
            return Color.WHITE;
        }
        float fy = (f_dx + 16.0f) / 116.0f;
        // Above L* 8 the cube is used; at or below it, the linear segment L* / 903.2963 (the CIE
        // kappa) applies.
        float y = f_dx > 8.0f ? fy * fy * fy : f_dx / 903.2963f;
        float fx = fy * fy * fy;
        boolean xCubed = fx > 0.008856452f;
        if (!xCubed) {
            fx = (fy * 116.0f - 16.0f) / 903.2963f;
        }
        float f_x = fx;
        float z = fx;
        return ColorUtils.XYZToColor(
                f_x * whitePoint[0],
                y * whitePoint[1],
                z * whitePoint[2]
        );
    }

    /**
     * Undoes the sRGB transfer curve and scales the result to 0–100. For example, 255 gives 100
     * and 128 gives about 21.6, while components up to 10 fall on the linear segment.
     */
    public static float linearized(int component) {
        float normalized = component / 255.0f;
        return (normalized <= 0.04045f ? normalized / 12.92f : (float) Math.pow((double) ((normalized + 0.055f) / 1.055f), (double) 2.4f)) * 100.0f;
    }

    /**
     * True when the orientation's dimension behavior is 3, there is no dimension ratio, and the
     * default, min and max match values are all 0. Orientation 0 checks the width fields; any
     * other value checks the height fields.
     */
    public static boolean isFlexibleDimension(Widget constraintWidget, int orientation) {
        return constraintWidget.dimensionBehaviors[orientation] == 3
                && constraintWidget.dimensionRatio == 0.0f
                && (orientation != 0
                ? (constraintWidget.matchDefaultHeight == 0 && constraintWidget.matchMinHeight == 0 && constraintWidget.matchMaxHeight == 0)
                : (constraintWidget.matchDefaultWidth == 0 && constraintWidget.matchMinWidth == 0 && constraintWidget.matchMaxWidth == 0));
    }

    // The two anchors of an orientation sit at index 2 * orientation and the one after it.
    public static void setResolvedPosition(Widget widget, int orientation, int start) {
        int startIndex = orientation * 2;
        int endIndex = startIndex + 1;
        Anchor[] anchors = widget.anchors;
        // The start node targets the parent's leftAnchor node for either orientation, offset by
        // start. The end node then hangs off the start node, offset by the widget's length in that
        // orientation, and both get state 1.
        anchors[startIndex].node.target = widget.parent.leftAnchor.node;
        anchors[startIndex].node.offset = start;
        anchors[startIndex].node.state = 1;
        anchors[endIndex].node.target = anchors[startIndex].node;
        anchors[endIndex].node.offset = widget.length(orientation);
        widget.anchors[endIndex].node.state = 1;
    }

    /**
     * Relative luminance Y on a 0–100 scale for a given L*. For example, 50 gives about 18.4, and
     * 8 gives about 0.886 through the linear segment.
     */
    public static float yFromLstar(float lstar) {
        return (lstar > 8.0F ? (float) Math.pow((lstar + 16.0) / 116.0, 3.0) : lstar / 903.2963F) * 100.0F;
    }

    /**
     * Java bytes are signed, so this is true exactly for 0x00 to 0x7F, the bytes whose top bit is
     * clear.
     */
    public static boolean isAsciiByte(byte b2) {
        return b2 >= 0;
    }

    /**
     * False only for signed values -128 to -65, which are the UTF-8 continuation bytes 0x80 to
     * 0xBF; ASCII and lead bytes give true.
     */
    public static boolean isUtf8Lead(byte b2) {
        return b2 > -65;
    }

    /**
     * Size 0 returns Kotlin's shared EmptyList and size 1 a new immutable singleton holding the
     * element. Any larger list is returned as the same object, not a copy.
     */
    public static final List compactList(List list) {
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                return list;
            }
            List single = Collections.singletonList(list.get(0));
            Intrinsics.checkNotNullExpressionValue(single, "singletonList(element)");
            return single;
        }
        return EmptyList.INSTANCE;
    }

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise o.equals(other) decides.
     */
    public static boolean equalsNullSafe(Object o, Object other) {
        return (o == other) || (o != null && o.equals(other));
    }

    // Hash mixing step with the MurmurHash3 constants.
    public static int murmurMix(int i) {
        // Multiplies, rotates left by 15 and multiplies again, letting int overflow wrap.
        return Integer.rotateLeft(i * -862048943, 15) * 461845907;
    }

    /**
     * Sums element hashes with null as 0, the same rule Set.hashCode uses, so the result matches
     * any Set with equal contents. The sum wraps on overflow, and an empty set gives 0.
     */
    public static <T> int setHashCode(Set<T> set) {
        int hash = 0;
        for (T t : set) {
            hash += t != null ? t.hashCode() : 0;
        }
        return hash;
    }

    /**
     * Produces C-style escapes: quotes and backslash get a backslash, bytes 7 to 13 get their
     * letter escapes, other bytes outside 32–126 get a three-digit octal escape, and printable
     * ASCII is copied as is.
     */
    public static String escapeBytes(ByteSequence input) {
        StringBuilder output = new StringBuilder(input.size());
        for (int index = 0; index < input.size(); index += 1) {
            byte b = input.byteAt(index);
            switch (b) {
                case 34:
                    output.append("\\\"");
                    break;
                case 39:
                    output.append("\\'");
                    break;
                case 92:
                    output.append("\\\\");
                    break;
                default:
                    switch (b) {
                        case 7:
                            output.append("\\a");
                            break;
                        case 8:
                            output.append("\\b");
                            break;
                        case 9:
                            output.append("\\t");
                            break;
                        case 10:
                            output.append("\\n");
                            break;
                        case 11:
                            output.append("\\v");
                            break;
                        case 12:
                            output.append("\\f");
                            break;
                        case 13:
                            output.append("\\r");
                            break;
                        default:
                            // Bytes are signed, so 0x80–0xFF arrive as negative values and land in
                            // this branch too.
                            if (b < 32 || b > 126) {
                                // Three-digit octal escape
                                output.append('\\');
                                // The unsigned shift works on the sign-extended int, and the masks
                                // keep only the needed octal digit. Byte 0xFF gives \377 and byte
                                // 0 gives \000.
                                output.append((char) (((b >>> 6) & 3) + 48));
                                output.append((char) (((b >>> 3) & 7) + 48));
                                output.append((char) ((b & 7) + 48));
                            } else {
                                output.append((char) b);
                            }
                            break;
                    }
            }
        }
        return output.toString();
    }

}
