package com.galtavel.yingshi;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.galtavel.yingshi.ui.widget.PermissionChecker;
import com.galtavel.yingshi.utils.*;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.*;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static android.Manifest.permission.*;
import static com.galtavel.yingshi.utils.DateTimeUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String alphabet(String s) {
        return s.chars().distinct().sorted().collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
    }

    @Test
    public void randomValuesStayInTheirRangesAndCoverThem() {
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            int below = RandomUtils.randomIntBelow(3), inRange = RandomUtils.randomIntRange(5, 8);
            assertTrue(below >= 0 && below < 3 && inRange >= 5 && inRange < 8);
            drawn.append(RandomUtils.randomUpperLetter()).append(RandomUtils.randomLowerLetter());
        }
        assertEquals(0, RandomUtils.randomIntBelow(0) + RandomUtils.randomIntRange(3, 3));
        assertTrue(drawn.toString().matches("([A-Z][a-z])+"));
        String digits = "0123456789", upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ", lower = upper.toLowerCase();
        assertEquals(upper, alphabet(RandomUtils.randomUpperString(2000)));
        assertEquals(lower, alphabet(RandomUtils.randomLowerString(2000)));
        assertEquals(digits + lower, alphabet(RandomUtils.randomLowerAlnum(3000)));
        assertEquals(digits + upper, alphabet(RandomUtils.randomUpperAlnum(3000)));
        assertEquals(digits + upper + lower, alphabet(RandomUtils.randomAlnum(5000)));
        assertEquals("justdoit!", WhitespaceUtils.removeWhitespace(" just do\tit!\r\n"));
        assertEquals("", WhitespaceUtils.removeWhitespace(null));
    }

    @Test
    public void rsaSignerSignsWithAPkcs8KeyAndGivesNullForABadOne() throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        for (boolean sha256 : new boolean[]{false, true}) {
            Signature verifier = Signature.getInstance(sha256 ? "SHA256WithRSA" : "SHA1WithRSA");
            verifier.initVerify(pair.getPublic());
            verifier.update("签名内容".getBytes("UTF-8"));
            assertTrue(verifier.verify(Base64.decode(RsaSigner.sign("签名内容", key, sha256), Base64.DEFAULT)));
        }
        assertNull(RsaSigner.sign("a", "AAAA", true));
    }

    @Test
    public void dateTimeUtilsParseFormatAndCount() {
        String day = "2024-01-07 08:09:10";
        assertEquals(day, formatTimestamp(parseTimestamp(day)));
        assertEquals(-1L, parseDate("bad").getTime());
        assertEquals(1, getDayOfWeek(day));
        assertEquals("Sunday", getWeekdayName(day));
        assertTrue(isLeapYear(2000) && isLeapYear(2024) && !isLeapYear(1900) && !isLeapYear(2023));
        assertEquals("01:02:03", formatDuration(3723000L));
        assertEquals("100:00:00", formatDuration(360000000L));
        assertNull(formatDuration(null));
        assertEquals("01:02:03", formatDurationSeconds(3723L));
        assertEquals(3667, parseDurationToSeconds("1:02") + parseDurationToSeconds("1:00:05"));
        assertEquals(0, parseDurationToSeconds("x:1"));
        assertEquals(3723, parseHmsToSeconds("01:02:03"));
        assertEquals(0, parseHmsToSeconds(""));
    }

    @Test
    public void sensitiveWordsFoundAndMaskedInBothModes() throws Exception {
        SensitiveWordFilter filter = new SensitiveWordFilter(app);
        String text = "你是傻逼还是王八蛋";
        assertEquals(new HashSet<>(Arrays.asList("傻逼", "王八蛋")), filter.findSensitiveWords(text, SensitiveWordFilter.MODE_LONGEST));
        assertTrue(filter.containsSensitiveWord(text, 2));
        assertFalse(filter.containsSensitiveWord("你好", 2));
        assertEquals("你是**还是***", filter.replaceSensitiveWords(text, 2, "*"));

        SensitiveWordLoader loader = new SensitiveWordLoader(app);
        Method build = SensitiveWordLoader.class.getDeclaredMethod("buildTrie", java.util.Set.class);
        build.setAccessible(true);
        build.invoke(loader, new HashSet<>(Arrays.asList("abcd", "ab", "x")));
        filter.trie = loader.trie;
        assertEquals(Collections.singleton("ab"), filter.findSensitiveWords("abcx", 2));
        assertEquals(Collections.singleton("abcd"), filter.findSensitiveWords("abcde", 2));
        assertEquals(Collections.singleton("ab"), filter.findSensitiveWords("abcde", 1));
        assertFalse(filter.containsSensitiveWord("x", 2));
    }

    @Test
    public void packagesMetaInfAndUserAgent() throws Exception {
        AppUtils.uninstallPackage(app, "com.other");
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.other", delete.getDataString());
        File apk = new File(app.getApplicationInfo().sourceDir);
        File zip = File.createTempFile("channel", ".apk");
        assertEquals("com.galtavel.yingshi", AppUtils.getApkPackageName(app, apk.getPath()));
        assertTrue(AppUtils.isApkInstalled(app, apk));
        assertFalse(AppUtils.isApkInstalled(app, zip));
        assertFalse(AppUtils.isPackageInstalled(app, "com.other"));

        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            out.putNextEntry(new ZipEntry("META-INF/channel_abc"));
        }
        ContextWrapper withZip = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo();
                info.sourceDir = zip.getPath();
                return info;
            }
        };
        assertEquals("abc", AppUtils.getMetaInfValue(withZip, "channel_"));
        assertEquals("", AppUtils.getMetaInfValue(withZip, "market_"));
        ShadowWebSettings.setDefaultUserAgent("UA é\n");
        assertEquals("UA \\u00e9\\u000a", AppUtils.getUserAgent(app));
    }

    @Test
    public void permissionsGateTheDeviceIds() throws Exception {
        PermissionChecker checker = new PermissionChecker(app);
        assertFalse(AppUtils.hasPermission(app, READ_PHONE_STATE));
        assertTrue(checker.anyDenied(READ_PHONE_STATE));
        assertFalse(checker.anyDenied());
        assertEquals("12cb0182-ec4e-4ce9-8a38-54248fbc9c18", AppUtils.getDeviceId(app));

        shadowOf(app).grantPermissions(READ_PHONE_STATE, CAMERA);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("dev1");
        assertTrue(AppUtils.hasPermission(app, READ_PHONE_STATE));
        assertFalse(checker.anyDenied(READ_PHONE_STATE, CAMERA));
        assertTrue(checker.anyDenied(CAMERA, RECORD_AUDIO));
        assertEquals("dev1", AppUtils.getDeviceId(app));
        assertEquals("dev1", DeviceInfoUtils.getDeviceId(app));
        String json = AppUtils.getDeviceInfoJson(app);
        assertTrue(json == null || new JSONObject(json).getString("device_id").equals("dev1"));
    }
}
