package com.talvetix.tortoise.pets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.listener.LogicRegistry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Helpers of the pets and journal tests. */
final class PetsSupport {
	private PetsSupport() {
	}

	/** A module of the app's registry, as the screens get it. */
	@SuppressWarnings("unchecked")
	static <T> T module(Class<T> c) {
		return (T) LogicRegistry.initModules(AppHost.context()).getModule(c);
	}

	/** A call to the sns server as another device of the signed-in user would make it. */
	static JSONObject sns(String method, String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://help.service.example:8080/sns/" + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("X-PETSNS-Token",
				AppHost.context().getSharedPreferences("pets_pref", 0).getString("token", null));
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A pet added at the server from another device; returns its id. */
	static String serverPet(String name, int cid) throws Exception {
		return sns("POST", "v1/pet/add", new JSONObject().put("petName", name).put("cid", cid).put("typeName", "草龟")
				.put("sex", "母").put("feedingTime", "2020-01-01")).getString("petId");
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppHost.settle();
	}

	static void clickItem(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		AppHost.settle();
	}

	/** The screen asked for since, started as Android would. */
	static Activity next() {
		return AppHost.launch(shadowOf((Application) AppHost.context()).getNextStartedActivity());
	}

	/** Runs the screen a for-result request opened and hands its answer back to the caller. */
	static void answer(Activity caller, IntentForResult request, Activity callee) {
		shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		AppHost.settle();
	}

	/** What the image chooser returns: the chosen files (a real small picture). */
	static Intent chosenImage(String name) throws Exception {
		File f = new File(AppHost.context().getCacheDir(), name);
		BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 3, 0x2E8B57);
		ImageIO.write(img, "png", f);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(f.getAbsolutePath());
		return new Intent().putStringArrayListExtra("data", paths);
	}

	/** The bytes an image host answers for a key, or null. */
	static byte[] media(String key) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://media.example/" + key).openConnection();
		if (c.getResponseCode() != 200) {
			return null;
		}
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
