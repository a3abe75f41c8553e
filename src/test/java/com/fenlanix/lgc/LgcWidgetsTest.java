/*
 * Tests three widgets on a bare Application without starting the app. FlowTagLayout must build a
 * child for each item added to its adapter after setAdapter and report the tapped child's
 * position. MyLBaseAdapter must bind rows through convert and follow changes to the list it was
 * given. UpdateDownloadRequest must copy a file served by a local HttpServer byte for byte and
 * report its start, its progress up to 100 and its size.
 */
package com.fenlanix.lgc;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.tag.FlowTagLayout;
import com.fenlanix.lgc.tag.OnTagClickListener;
import com.fenlanix.lgc.update.UpdateDownloadListener;
import com.fenlanix.lgc.update.UpdateDownloadRequest;
import com.fenlanix.lgc.view.MyLBaseAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // 只测控件，不启动整个应用
public class LgcWidgetsTest {

	@Test
	public void flowTagLayoutReportsTappedTagPosition() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FlowTagLayout layout = new FlowTagLayout(activity, null);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		layout.setAdapter(adapter);
		// A one-element array holds the result, because the anonymous listener can only capture
		// effectively final locals.
		final int[] tapped = {-1};
		layout.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onItemClick(FlowTagLayout parent, View view, int position) {
				tapped[0] = position;
				// The assertion runs inside the callback, so it checks that position 1 maps to 玩具
				// through the parent's own adapter.
				assertEquals("玩具", parent.getAdapter().getItem(position));
			}
		});
		adapter.addAll("亲子", "玩具", "游泳"); // 数据在setAdapter之后才到
		// Child 1 exists only because the layout rebuilt its children when addAll notified the
		// adapter's observers.
		layout.getChildAt(1).performClick();
		assertEquals(1, tapped[0]);
	}

	@Test
	public void myLBaseAdapterBindsItemsThroughViewHolder() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<String> data = new ArrayList<String>(Arrays.asList("a", "b"));
		// The progress dialog layout serves as the row layout, only because it has a TextView with
		// id loadingTv.
		MyLBaseAdapter<String> adapter = new MyLBaseAdapter<String>(activity, data, R.layout.progress_dialog) {
			@Override
			public void convert(ViewHolder holder, String item, int position) {
				TextView tv = holder.findViewById(R.id.loadingTv);
				tv.setText(item + position);
			}
		};
		ViewGroup parent = new FrameLayout(activity);
		// A null convertView makes the adapter inflate a new row, so "b1" shows convert got item b
		// at position 1.
		View view = adapter.getView(1, null, parent);
		assertEquals("b1", ((TextView) view.findViewById(R.id.loadingTv)).getText().toString());
		data.add("c");
		// The count of 3 shows the adapter reads the list it was given, so the added "c" is seen.
		assertEquals(3, adapter.getCount());
		// Passing the earlier view as convertView rebinds the recycled row, which now reads "c2".
		assertEquals("c2", ((TextView) adapter.getView(2, view, parent).findViewById(R.id.loadingTv)).getText().toString());
	}

	@Test
	public void updateDownloadRequestWritesFileAndReportsProgress() throws Exception {
		// A fixed seed gives the same 100000 bytes every run, so the file comparison can be
		// repeated.
		final byte[] apk = new byte[100000];
		new Random(1).nextBytes(apk);
		// Port 0 lets the system pick a free port, which is read back through getAddress when the
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// Sending the length up front lets the client know the total size, so it can count
				// progress up to 100.
				ex.sendResponseHeaders(200, apk.length);
				ex.getResponseBody().write(apk);
				ex.close();
			}
		});
		server.start();
		File file = File.createTempFile("update", ".apk");
		final List<String> events = new ArrayList<String>();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
		// run() is called on the test thread, so the download and all its callbacks finish before
		// the assertions.
		new UpdateDownloadRequest(url, file.getPath(), new UpdateDownloadListener() {
			public void onStarted() { events.add("start"); }
			public void onProgressChanged(int progress, String u) { events.add("p" + progress); }
			public void onFinished(float size, String u) { events.add("done" + (int) size); }
			public void onFailure() { events.add("fail"); }
		}).run();
		server.stop(0);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals("start", events.get(0));
		// The last two events are progress 100 and then done, with the float size cast to int
		// giving 100000.
		assertEquals("p100", events.get(events.size() - 2));
		assertEquals("done100000", events.get(events.size() - 1));
	}
}
