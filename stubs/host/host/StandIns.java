package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the app under Robolectric: installs the stand-ins of the companion keyboard
 * app and of one theme pack (packages that aapt built from stubs/keyboard and stubs/pack) into
 * the package manager with their resources and data folders, starts the stand-in theme services
 * (ThemeServer) and points the JVM's HTTP proxy at it, and sets the device's time zone.
 */
public class StandIns {
	public static final String KEYBOARD = "com.evvoro.myphotokeyboard";
	public static final String PACK = "com.evvoro.myphotokeyboard.sunset";
	public static final String TIME_ZONE = "Europe/Paris";
	static ThemeServer server;

	public static void install() throws IOException {
		installApp(KEYBOARD, "target/keyboard.apk");
		installApp(PACK, "target/pack.apk");
		if (server == null)
			server = new ThemeServer(new File("stubs/service"));
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		TimeZone.setDefault(TimeZone.getTimeZone(TIME_ZONE));
	}

	static void installApp(String pkg, String apk) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.sourceDir = new File(apk).getAbsolutePath();
		info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
		info.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), pkg).getAbsolutePath();
		new File(info.applicationInfo.dataDir).mkdirs();
		shadowOf(app.getPackageManager()).installPackage(info);
		AssetManager assets = new AssetManager();
		assets.addAssetPath(info.applicationInfo.sourceDir);
		Resources own = app.getResources();
		ShadowPackageManager.resources.put(pkg, new Resources(assets, own.getDisplayMetrics(), own.getConfiguration()));
	}

	/** Runs the main looper, as the device's clock goes on, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
