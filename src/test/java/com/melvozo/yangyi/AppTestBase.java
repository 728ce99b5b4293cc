/*
 * Gives Robolectric tests a running BackendServer for each test class, and points the
 * yangyi.domain system property at it. Before each test, the EventBus default instance is cleared
 * so sticky events and subscribers do not leak from one test to the next. Most helpers poll with
 * waitUntil, which alternates checking a condition with idle(). idle() advances the main looper's
 * clock and also sleeps in real time, so Volley's worker threads can finish. answerWith can send
 * the app to a fixed-reply server for one test, and backToTheBackend restores the domain
 * afterwards. call() always talks to the BackendServer directly.
 */
package com.melvozo.yangyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvozo.yangyi.activity.BuildGoodsActivity;
import com.melvozo.yangyi.activity.OrderActivity;
import com.melvozo.yangyi.backend.BackendServer;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.fragment.build.order.OrderProcessFragment;
import com.melvozo.yangyi.fragment.person.MyOrderFragment;
import com.melvozo.yangyi.model.event.SkuIdEvent;
import com.pingplusplus.android.PaymentActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test class against its own backend replacement on 127.0.0.1, with yangyi.domain
 * pointing at it, and a fresh EventBus for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * These are the credentials openOrder logs in with. The login test expects the backend to
     * accept this pair.
     */
    protected static final String MOBILE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected static BackendServer server;
    /**
     * This is non-null only between an answerWith call and the end of that test.
     */
    private static HttpServer fixedReplies;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start();
        // The property is set after start() so that baseUrl() names the port actually bound.
        System.setProperty("yangyi.domain", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @After
    public void backToTheBackend() {
        // This runs after every test because answerWith may have redirected the domain. Without
        // it, later tests in the class would still hit the fixed replies.
        System.setProperty("yangyi.domain", server.baseUrl());
        if (fixedReplies != null) {
            // A delay of 0 stops the server at once, without waiting for exchanges in progress.
            fixedReplies.stop(0);
            fixedReplies = null;
        }
    }

    /**
     * Points the app, until the test ends, at a server that answers each request whose path
     * starts with one of the given paths with the JSON given after it, and any other with 404.
     */
    protected static void answerWith(final String... pathsAndReplies) throws IOException {
        // Port 0 lets the system pick a free port. The chosen port is read back when the domain is
        // set below.
        fixedReplies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixedReplies.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The leading slash is dropped so that prefixes are written like the app's
                // relative paths. For example, "web/order" matches a request for /web/order/12.
                String path = exchange.getRequestURI().getPath().substring(1);
                byte[] reply = new byte[0];
                // Even indexes hold path prefixes and the odd index after each holds its JSON
                // reply, so the arguments must come in complete pairs. The loop stops at the first
                // prefix that matches, because reply is no longer empty. An empty reply string
                // counts as no match.
                for (int i = 0; i < pathsAndReplies.length && reply.length == 0; i += 2) {
                    if (path.startsWith(pathsAndReplies[i])) {
                        reply = pathsAndReplies[i + 1].getBytes("UTF-8");
                    }
                }
                // A length of -1 tells HttpExchange there is no body, which is used for the 404.
                // Writing the empty array afterwards then sends nothing.
                exchange.sendResponseHeaders(reply.length == 0 ? 404 : 200, reply.length == 0 ? -1 : reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        fixedReplies.start();
        // The trailing slash lets the app append paths such as "common/signin" directly.
        System.setProperty("yangyi.domain", "http://127.0.0.1:" + fixedReplies.getAddress().getPort() + "/");
    }

    @Before
    public void freshEventBus() throws Exception {
        // The private static field holding EventBus.getDefault() is reached by reflection. Setting
        // it to null makes the next getDefault() build a new bus. That drops sticky events such as
        // the SkuIdEvent posted by openGoods.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (its clock too) for a moment, while Volley works on its threads. */
    protected static void idle() {
        // This runs every main-looper task due within the next 20 ms of Robolectric's clock. The
        // real 20 ms sleep gives background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interruption is turned into a test failure, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }

    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle, so one that is already true returns without
        // running the looper. There are at most 500 rounds, that is at least 10 s of real sleep
        // and 10 s of looper clock before the test fails.
        for (int i = 0; i < 500; i++) {
            if (condition.call()) {
                return;
            }
            idle();
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible. It
        // therefore returns with its views laid out.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Waits for the activity that `from` starts and builds it, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(final Activity from, Class<T> expected) throws Exception {
        // A one-element array lets the anonymous Callable hand back a value, because it can only
        // capture final locals.
        final Intent[] next = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the queue. If an unexpected
                // activity was started first, it is taken here and fails the class check below.
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        // The activity is built from the captured intent so that its extras reach it.
        return start(expected, next[0]);
    }

    /** The fragment of that class the activity shows, waiting for it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(final FragmentActivity activity, final Class<T> fragmentClass) throws Exception {
        final Fragment[] found = new Fragment[1];
        waitUntil(fragmentClass.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loop does not break, so with several visible instances the last one in the
                // manager's list is returned.
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragmentClass.isInstance(fragment) && fragment.isVisible()) {
                        found[0] = fragment;
                    }
                }
                return found[0] != null;
            }
        });
        // The cast holds because only fragments passing isInstance are kept.
        return (T) found[0];
    }

    /** Opens the goods detail of that SKU as a tap on the home tab does, waiting for its details. */
    protected static BuildGoodsActivity openGoods(int skuId) throws Exception {
        SkuIdEvent skuIdEvent = new SkuIdEvent();
        skuIdEvent.setSkuid(skuId);
        // The event is posted as sticky before the activity starts. The activity then receives it
        // when it registers, even though nothing is subscribed yet.
        EventBus.getDefault().postSticky(skuIdEvent);
        final BuildGoodsActivity goods = start(BuildGoodsActivity.class, null);
        waitUntil("the goods details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty goods_font text is taken as the sign that the SKU's details arrived.
                return ((TextView) goods.findViewById(R.id.goods_font)).getText().length() > 0;
            }
        });
        return goods;
    }

    /** The row of a list (a TextView) that shows that text. */
    protected static View row(ViewGroup list, String text) {
        // Only direct children are searched. A TextView nested inside a row layout is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The picture an image view shows once loaded from the network (the placeholders are 48 px squares). */
    protected static Bitmap loadedPicture(final ImageView view) throws Exception {
        waitUntil("the picture of " + view, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first 48 px wide image is the placeholder, so any bitmap of another width
                // counts as loaded. A real picture exactly 48 px wide would never be accepted.
                return view.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) view.getDrawable()).getBitmap() != null
                        && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() != 48;
            }
        });
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent toast is compared. A matching toast that was followed by
                // another one before this check is missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of that dialog, or null when no dialog has shown. */
    protected static String message(Dialog dialog) {
        // android.R.id.message is the view an AlertDialog puts its message in.
        return dialog == null ? null : text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // The failure names the resource entry, for example "login_button", rather than a raw
            // id.
            throw new AssertionError("no view " + context().getResources().getResourceEntryName(id));
        }
        view.performClick();
        // One idle after the click runs any work the click handler posted to the main looper.
        idle();
    }

    /** Logs the chat in as that user, or out with null, and waits for it: its login outlives a test. */
    protected static void setChatLogin(final String user) throws Exception {
        // The callback outcomes are ignored. The result is checked instead by polling isLoggedIn
        // below.
        EMCallBack ignored = new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
        if (user == null) {
            EMChatManager.getInstance().logout(ignored);
        } else {
            EMChatManager.getInstance().login(user, "", ignored);
        }
        waitUntil("the chat login state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the logged-in state matches whether a user was passed: logged
                // in for a name, logged out for null.
                return EMChat.getInstance().isLoggedIn() == (user != null);
            }
        });
    }

    /** Logs in on the backend and keeps the login as LoginFragment does; returns the token. */
    protected static String login(String mobile, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", password);
        // The sign-in request goes straight to the backend, not through the app's UI.
        JsonObject reply = call("POST", "common/signin", body.toString(), null);
        String token = reply.get("accessToken").getAsString();
        // These are the same three preference keys the app writes on its own login. The login test
        // reads them back after a UI login.
        SharedPreferenceUtils.setPrefBoolean(context(), "isLogin", true);
        SharedPreferenceUtils.setPrefString(context(), "AccessToken", token);
        SharedPreferenceUtils.setPrefString(context(), "userId", mobile);
        return token;
    }

    /** The list of My orders (MyOrderFragment) once the orders have loaded into it. */
    protected static RecyclerView orderList(OrderActivity activity) throws Exception {
        final RecyclerView list = (RecyclerView) shown(activity, MyOrderFragment.class).getView()
                .findViewById(R.id.my_order_recycler);
        waitUntil("the order list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only once the orders have loaded, so a non-null adapter is
                // the readiness signal.
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /**
     * Logs in, starts My orders (OrderActivity) and taps that order's row; returns the activity
     * once the order's progress page (OrderProcessFragment) shows.
     */
    protected static OrderActivity openOrder(String orderNumber) throws Exception {
        // The backend's order list is used to find the row index of the order. The app's list is
        // expected to show orders in the same order.
        JsonArray orders = call("GET", "web/order", null, login(MOBILE, PASSWORD)).getAsJsonArray("orders");
        int row = 0;
        // There is no bounds check. An order number the backend does not return ends in an
        // exception from JsonArray.get.
        while (!orderNumber.equals(orders.get(row).getAsJsonObject().get("orderNumber").getAsString())) {
            row++;
        }
        OrderActivity activity = start(OrderActivity.class, null);
        final RecyclerView list = orderList(activity);
        // RecyclerView binds only rows near the viewport, so it scrolls first. Without this, a far
        // row would have no view holder to click.
        list.scrollToPosition(row);
        // The index is copied to a final local so the Callable can capture it.
        final int position = row;
        waitUntil("the order's row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        click(list.findViewHolderForAdapterPosition(position).itemView, R.id.order_layout);
        shown(activity, OrderProcessFragment.class);
        return activity;
    }

    /**
     * Waits for the Ping++ payment that the activity starts for a result, lets the stand-in
     * PaymentActivity answer and hands its result back to the activity; returns the charge.
     */
    protected static JsonObject answerPayment(Activity activity) throws Exception {
        final ShadowActivity from = shadowOf(activity);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("the Ping++ payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This takes, and removes, the next activity started for a result.
                started[0] = from.getNextStartedActivityForResult();
                return started[0] != null;
            }
        });
        // The payment activity is built from the same intent. Its result code and data are read
        // from its shadow once setup has run.
        ShadowActivity payment = shadowOf(start(PaymentActivity.class, started[0].intent));
        // receiveResult calls the activity's onActivityResult with that code and data. The idle
        // below then runs what that posts.
        from.receiveResult(started[0].intent, payment.getResultCode(), payment.getResultIntent());
        idle();
        // The charge extra is a JSON string, and it is parsed so tests can inspect its fields.
        return new JsonParser().parse(started[0].intent.getStringExtra("charge")).getAsJsonObject();
    }

    /** Calls the backend replacement directly, as the app's requests do. */
    protected static JsonObject call(String method, String path, String json, String token) throws Exception {
        // This always targets server.baseUrl(), not yangyi.domain, so answerWith does not affect
        // these calls.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("AccessToken", token);
        }
        if (json != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
        }
        // For status 400 and above the error stream is read, so refused requests still return
        // their JSON body.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes the whole stream one token. An empty body makes next() throw
        // NoSuchElementException.
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The body must be a JSON object. A top-level array or a non-JSON reply throws here.
        return new JsonParser().parse(text).getAsJsonObject();
    }
}
