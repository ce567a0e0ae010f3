/*
 * Static entry point that a host app drives through its activity lifecycle. onCreate(Activity,
 * Builder) loads AppConfig, initializes the core, analytics, ads and payment modules, loads a
 * platform user-center class by name, and stores the caller's listeners in static state. Later
 * calls forward to the ad, payment, user-center, cache and analytics singletons, and many of them
 * wrap the work in a Runnable handed to SdkEnv.post. The activity is held only through a weak
 * reference that each resume refreshes and that helpers such as alert and NativeScrollRemover
 * read. pay(int), query(int) and cacheUrl(int, String) read the static builder, so
 * onCreate(Activity, Builder) must have run first.
 */
package com.android.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.AppConfig;
import com.support.google.Dispatcher;
import com.support.google.SdkCore;
import com.support.google.ads.AdEvents;
import com.support.google.ads.AdManager;
import com.support.google.ads.FullAd;
import com.support.google.analytics.AnalyticsManager;
import com.support.google.payment.PaymentCallback;
import com.support.google.usercenter.UserCenter;
import com.support.google.usercenter.UserCenterCallback;
import com.support.google.usercenter.UserCenterManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused"})
public class AndroidSdk {


    // Weak, so a finished activity can still be collected; it is null until onCreate(Activity,
    // ...) runs and is replaced on every onResume or onResumeWithoutTransition.
    static WeakReference<Activity> activityWeakReference;
    // Set only by onCreate(Activity, Builder) and dereferenced without a null check by pay(int),
    // query(int) and the cacheUrl callbacks; onCreate(Context) leaves it untouched.
    static Builder builder;
    // Public hook set from outside; the user-center callback built in onCreate notifies it before
    // the builder's own listener, and a null value is skipped.
    public static UserCenterCallback userCenterListener;
    // Created on the first onCreate and reused afterwards; each onCreate hands it the new builder,
    // and it is registered as both SdkCore.listener and the Dispatcher listener.
    private static BuilderListener builderListener;

    // Holds optional callbacks for the caller; every use of a field checks for null, so a listener
    // left unset simply receives nothing.
    public static class Builder {
        PaymentSystemListener paymentListener;
        UserCenterListener userCenterListener;
        UrlListener urlListener;
        SdkResultListener sdkResultListener;

        public Builder setPaymentListener(PaymentSystemListener paymentListener) {
            this.paymentListener = paymentListener;
            return this;
        }

        public Builder setUserCenterListener(UserCenterListener userCenterListener) {
            this.userCenterListener = userCenterListener;
            return this;
        }

        public Builder setUrlListener(UrlListener urlListener) {
            this.urlListener = urlListener;
            return this;
        }

        public Builder setSdkResultListener(SdkResultListener sdkResultListener) {
            this.sdkResultListener = sdkResultListener;
            return this;
        }
    }

    // Uses an empty Builder, so no caller listener receives payment, user-center, URL or
    // notification-data callbacks.
    public static void onCreate(final Activity activity) {
        onCreate(activity, new Builder());
    }

    public static void onCreate(final Activity activity, final Builder builder) {
        SdkLog.setDebug(activity);
        SdkLog.log("Debug:create");
        // The same listener object is kept across repeated onCreate calls, so registrations made
        // with it elsewhere stay valid.
        if (builderListener == null) {
            builderListener = new BuilderListener();
        }
        AndroidSdk.builder = builder;
        // Swaps the builder before the listener is registered with SdkCore and the Dispatcher
        // below.
        builderListener.setBuilder(builder);
        activityWeakReference = new WeakReference<Activity>(activity);
        // The steps run in a fixed order: core pre-init, SdkEnv setup, listener registration,
        // config load, core init and post-init. The app id can only be copied at the appId step,
        // after AppConfig has been loaded.
        SdkCore.preInit(activity);
        SdkEnv.onCreate(activity, "android", ".cache");
        SdkCore.listener = builderListener;
        AppConfig.getInstance().load(activity);
        SdkCore.init(activity);
        SdkCore.postInit(activity);
        SdkEnv.setAppId(AppConfig.getInstance().appId);
        AnalyticsManager.getInstance().init(activity);
        Dispatcher.getInstance().setListener(builderListener);
        ModuleAds.onCreate(activity);
        // The anonymous listeners here read the final parameter builder, not the static field, so
        // a later onCreate with another Builder does not redirect callbacks already captured.
        ModulePay.onCreate(activity, new PaymentSystemListener() {
            @Override
            public void onPaymentSystemValid() {
                if (builder.paymentListener != null) {
                    builder.paymentListener.onPaymentSystemValid();
                }
            }

            @Override
            public void onPaymentSystemError(int error, String reason) {
                // Runs the base PaymentSystemListener handling first, then forwards the error code
                // and reason to the caller.
                super.onPaymentSystemError(error, reason);
                if (builder.paymentListener != null) {
                    builder.paymentListener.onPaymentSystemError(error, reason);
                }
            }
        });
        // Fans each user-center event out to two places, first the static userCenterListener and
        // then this builder's listener, with each one skipped when null.
        final UserCenterCallback userCenterCallback = new UserCenterCallback() {
            @Override
            public void onReceiveLoginResult(boolean ok) {
                if (userCenterListener != null) userCenterListener.onReceiveLoginResult(ok);
                if (builder.userCenterListener != null)
                    builder.userCenterListener.onReceiveLoginResult(ok);
            }

            @Override
            public void onReceiveFriends(String friends) {
                if (userCenterListener != null) userCenterListener.onReceiveFriends(friends);
                if (builder.userCenterListener != null)
                    builder.userCenterListener.onReceiveFriends(friends);
            }

            @Override
            public void onReceiveInviteResult(boolean ok) {
                if (userCenterListener != null) userCenterListener.onReceiveInviteResult(ok);
                if (builder.userCenterListener != null)
                    builder.userCenterListener.onReceiveInviteResult(ok);
            }

            @Override
            public void onReceiveChallengeResult(int result) {
                if (userCenterListener != null) userCenterListener.onReceiveChallengeResult(result);
                if (builder.userCenterListener != null)
                    builder.userCenterListener.onReceiveChallengeResult(result);
            }

            @Override
            public void onReceiveLikeResult(boolean ok) {
                if (userCenterListener != null) userCenterListener.onReceiveLikeResult(ok);
                if (builder.userCenterListener != null)
                    builder.userCenterListener.onReceiveLikeResult(ok);
            }
        };
        UserCenterManager userCenterManager = UserCenterManager.getInstance();
        // The user center is built only once. A later onCreate keeps the existing instance, which
        // was initialized with the earlier callback, but the manager's callback field is still
        // replaced below.
        if (userCenterManager.userCenter == null) {
            AppConfig.Platform platform = AppConfig.getInstance().platform;
            // With no platform configured, no user center is created, and login, invite, challenge
            // and like report failure through the callback instead.
            if (platform != null) {
                // the platform's user center implementation is loaded by class name
                String className = String.format("com.support.user.%s.UCenter", platform.name);
                try {
                    // For a platform named "demo" this loads com.support.user.demo.UCenter. A
                    // missing class, a class that is not a UserCenter, or a failed construction or
                    // init is printed, and userCenter stays null.
                    UserCenter userCenter = Class.forName(className)
                            .asSubclass(UserCenter.class).newInstance();
                    userCenter.init(activity, userCenterCallback);
                    // Assigned only after init returns, so a user center whose init throws is
                    // never stored.
                    userCenterManager.userCenter = userCenter;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Set even when no user center exists, so the fallback branches in login and similar
        // methods still have a callback to report through.
        userCenterManager.callback = userCenterCallback;
        // The launch intent's extras reach the caller as one JSON string, delivered once during
        // onCreate. For example, extras {id=5} become {"id":5}, and a missing intent or missing
        // extras become "{}".
        if (builder.sdkResultListener != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                SdkLog.log("Debug:intent " + intent);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    SdkLog.log("Debug:extra " + extras);
                    JSONObject jsonObject = new JSONObject();
                    for (String key : extras.keySet()) {
                        try {
                            // A key whose value JSONObject.put rejects, such as a non-finite
                            // double, is printed and left out while the other keys are still
                            // copied.
                            jsonObject.put(key, extras.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    builder.sdkResultListener.onReceiveNotificationData(jsonObject.toString());
                } else {
                    SdkLog.log("Debug:extra null");
                    builder.sdkResultListener.onReceiveNotificationData("{}");
                }
            } else {
                SdkLog.log("Debug:intent null");
                builder.sdkResultListener.onReceiveNotificationData("{}");
            }
        }
        // Signalled last, after the listeners, the user center and the notification data are in
        // place.
        builderListener.onInitialized();
    }

    // Variant without an activity: it runs the same core, config, analytics and ad setup, but sets
    // no builder, activity reference, payment module or user center, and it clears the Dispatcher
    // listener to null.
    public static void onCreate(Context context) {
        SdkCore.preInit(context);
        SdkEnv.onCreate(context, "android", ".cache");
        AppConfig.getInstance().load(context);
        SdkCore.init(context);
        SdkCore.postInit(context);
        SdkEnv.setAppId(AppConfig.getInstance().appId);
        AnalyticsManager.getInstance().init(context);
        Dispatcher.getInstance().setListener(null);
        ModuleAds.onCreate(context);
    }

    public static void onStart() {
        SdkLog.log("Debug:start");
        ModuleAds.onStart();
        ModulePay.onStart();
    }

    public static void onStop() {
        SdkLog.log("Debug:stop");
        ModuleAds.onStop();
        ModulePay.onStop();
    }

    // Besides the ad and payment modules, pauses the user center and the umeng tracker when
    // present; the tracker gets SdkEnv's activity rather than the weak reference held here.
    public static void onPause() {
        SdkLog.log("Debug:pause");
        ModuleAds.onPause();
        ModulePay.onPause();
        UserCenterManager userCenterManager = UserCenterManager.getInstance();
        if (userCenterManager.userCenter != null) {
            userCenterManager.userCenter.onPause();
        }
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.onPause(SdkEnv.getActivity());
        }
    }

    // Refreshes the weak reference before the modules resume, then applies a fade-in/fade-out
    // transition to the activity as the final step.
    public static void onResume(Activity activity) {
        SdkLog.log("Debug:resume");
        activityWeakReference = new WeakReference<Activity>(activity);
        ModuleAds.onResume(activity);
        ModulePay.onResume(activity);
        SdkEnv.onResume(activity);
        UserCenterManager.getInstance().onResume(activity);
        AnalyticsManager.getInstance().onResume(activity);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // Same as onResume except that no transition is applied, and analytics resumes before the user
    // center rather than after it.
    public static void onResumeWithoutTransition(Activity activity) {
        SdkLog.log("Debug:resume without transition");
        activityWeakReference = new WeakReference<Activity>(activity);
        ModuleAds.onResume(activity);
        ModulePay.onResume(activity);
        SdkEnv.onResume(activity);
        AnalyticsManager.getInstance().onResume(activity);
        UserCenterManager.getInstance().onResume(activity);
    }

    // Destroys the user center and clears the field so that the next onCreate builds a new one;
    // the activity reference and builder stay as they are.
    public static void onDestroy() {
        ModuleAds.onDestroy();
        ModulePay.onDestroy();
        UserCenterManager userCenterManager = UserCenterManager.getInstance();
        if (userCenterManager.userCenter != null) {
            userCenterManager.userCenter.destroy();
            userCenterManager.userCenter = null;
        }
    }

    // Forwards the result first to the user center, when one exists, and then to the ad and
    // payment modules, each of which receives it regardless.
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserCenterManager userCenterManager = UserCenterManager.getInstance();
        if (userCenterManager.userCenter != null) {
            userCenterManager.userCenter.onActivityResult(requestCode, resultCode, data);
        }
        ModuleAds.onActivityResult(requestCode, resultCode, data);
        ModulePay.onActivityResult(requestCode, resultCode, data);
    }

    // True while an activity is held and not yet collected.
    static boolean isActivityNotInvalid() {
        return activityWeakReference != null && activityWeakReference.get() != null;
    }

    // Stores the given ad location name in the shared AppConfig.
    public static void setBackHomeAd(String adBackHome) {
        AppConfig.getInstance().backHomeAd = adBackHome;
    }

    // The AdManager instance is fetched on the calling thread; the show itself runs inside the
    // Runnable handed to SdkEnv.post.
    public static void showBanner(final String location, final int position) {
        final AdManager adManager = AdManager.getInstance();
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                adManager.doShowBanner(location, position);
            }
        });
    }

    public static void closeBanner(final String location) {
        final AdManager adManager = AdManager.getInstance();
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                adManager.doCloseBanner(location);
            }
        });
    }

    public static void moreGame() {
        SdkEnv.sendEvent(AdEvents.MORE_GAME);
    }

    public static void showFullAd(final String location) {
        // The null is cast to FullAd.Listener to select that overload of showFullAd.
        AdManager.getInstance().showFullAd(location, (FullAd.Listener) null);
    }

    public static void showFullAd(final String location, final AdListener adListener) {
        AdManager.getInstance().showFullAd(location, adListener);
    }

    public static void showFullAdAsActivity(final String location) {
        final AdManager adManager = AdManager.getInstance();
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                adManager.doShowFullAdAsActivity(location);
            }
        });
    }

    public static void loadFullAd(final String location, final AdListener adListener) {
        final AdManager adManager = AdManager.getInstance();
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                adManager.doLoadFullAd(location, adListener);
            }
        });
    }

    public static void showRewardAd(final String location, final AdListener adListener) {
        final AdManager adManager = AdManager.getInstance();
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                adManager.doShowRewardAd(location, adListener);
            }
        });
    }

    public static boolean hasRewardAd(String location) {
        // The getInstance result is discarded; the check itself is the static
        // AdManager.hasRewardAd.
        AdManager.getInstance();
        return AdManager.hasRewardAd(location);
    }

    public static boolean hasNativeAd(String location) {
        AdManager.getInstance();
        return AdManager.hasNativeAd(location);
    }

    public static int getDefaultNativeLayoutId(boolean sizeLarge) {
        // Picks the large common layout for true and the regular one for false.
        return sizeLarge ? R.layout.native_ad_common_large : R.layout.native_ad_common;
    }

    public static View peekNativeAdView(String name, ClientNativeAd.NativeAdClickListener listener) {
        // Uses the large common layout by default.
        return peekNativeAdViewWithLayout(name, R.layout.native_ad_common_large, listener);
    }

    public static View peekNativeAdViewWithLayout(String name, int layoutId, ClientNativeAd.NativeAdClickListener listener) {
        return ModuleAds.peekNativeAdViewWithLayout(name, layoutId, listener);
    }

    public static View peekNativeAdScrollView(String layoutName, int gravity, ClientNativeAd.NativeAdClickListener listener) {
        // Uses the regular common item layout, the default scroller layout and no scroll listener.
        return peekNativeAdScrollViewWithLayout(layoutName, gravity, R.layout.native_ad_common, R.layout.native_ad_scroller_view, listener, null);
    }

    public static View peekNativeAdScrollView(String layoutName, int gravity, ClientNativeAd.NativeAdClickListener listener, ClientNativeAd.NativeAdScrollListener scrollListener) {
        return peekNativeAdScrollViewWithLayout(layoutName, gravity, R.layout.native_ad_common, R.layout.native_ad_scroller_view, listener, scrollListener);
    }

    public static View peekNativeAdScrollViewWithLayout(String layoutName, int gravity, int nativeAdLayoutId, ClientNativeAd.NativeAdClickListener listener, ClientNativeAd.NativeAdScrollListener scrollListener) {
        return peekNativeAdScrollViewWithLayout(layoutName, gravity, nativeAdLayoutId, R.layout.native_ad_scroller_view, listener, scrollListener);
    }

    public static View peekNativeAdScrollViewWithLayout(String scrollerName, int scrollerGravity, int nativeAdLayoutId, int scrollerLayoutId, ClientNativeAd.NativeAdClickListener listener, ClientNativeAd.NativeAdScrollListener scrollListener) {
        return ModuleAds.peekNativeAdScrollViewWithLayout(scrollerName, scrollerGravity, nativeAdLayoutId, scrollerLayoutId, listener, scrollListener);
    }

    public static void showNativeAdScrollView(String scrollerName, int x, int y) {
        ModuleAds.showNativeAdScrollView(scrollerName, x, y);
    }

    public static void hideNativeAdScrollView(String scrollerName) {
        ModuleAds.hideNativeAdScrollView(scrollerName);
    }

    public static String showNativeAd(String name) {
        return ModuleAds.showNativeAd(name);
    }

    public static void closeNativeAd(String name) {
        ModuleAds.closeNativeAd(name);
    }

    public static void clickNativeAd(String name) {
        ModuleAds.clickNativeAd(name);
    }

    public static void clickUrl(String url) {
        SdkEnv.openBrowser(url);
    }


    public static void showNativeBanner(String layoutName, int position, int margin) {
        ModuleAds.showNativeBanner(layoutName, position, margin);
    }

    public static void hideNativeBanner(String layoutName) {
        ModuleAds.hideNativeBanner(layoutName);
    }

    public static void destroyNativeAdView(String layoutName, View view) {
        AdManager.getInstance();
        // Same pattern: getInstance is called and its result dropped, then the static destroy call
        // runs.
        AdManager.destroyNativeAdView(layoutName, view);
    }

    public static void loadNativeAd(String layoutName, int position, ClientNativeAd.NativeAdLoadListener listener) {
        ModuleAds.loadNativeAd(layoutName, position, listener);
    }

    public static void reLoadNativeAd(String layoutName, View view, ClientNativeAd.NativeAdLoadListener listener) {
        ModuleAds.reLoadNativeAd(layoutName, view, listener);
    }

    public static void track(String category, String action, String label, int value) {
        AnalyticsManager.getInstance().track(category, action, label, value);
    }

    public static void track(String category, String action) {
        // The action doubles as the label and the value is 1, so track("menu", "open") records
        // ("menu", "open", "open", 1).
        AnalyticsManager.getInstance().track(category, action, action, 1);
    }

    public static void track(String error) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        // Does nothing when the analytics manager has no tracker.
        if (analytics.tracker != null) {
            analytics.tracker.track(error);
        }
    }

    public static void pay(int payId) {
        // Uses the payment listener from the builder given to onCreate(Activity, Builder).
        pay(payId, builder.paymentListener);
    }

    public static void pay(final int payId, final PaymentSystemListener paymentListener) {
        SdkLog.log("pay " + payId);
        // The wrapper allows a null listener: each outcome is forwarded only when paymentListener
        // is non-null, and the flow is launched with SdkEnv.context() rather than the held
        // activity.
        Unity3dPlayerActivity.launch(SdkEnv.context(), payId, new PaymentSystemListener() {
            @Override
            public void onPaymentSuccess(int payId) {
                if (paymentListener != null) paymentListener.onPaymentSuccess(payId);
            }

            @Override
            public void onPaymentFail(int payId) {
                if (paymentListener != null) paymentListener.onPaymentFail(payId);
            }

            @Override
            public void onPaymentCanceled(int payId) {
                if (paymentListener != null) paymentListener.onPaymentCanceled(payId);
            }
        });
    }

    public static void query(int types) {
        // Uses the builder's payment listener, which the overload below accepts as a
        // PaymentCallback.
        query(types, builder.paymentListener);
    }

    public static void query(int types, final PaymentCallback paymentListener) {
        // Only success and failure are forwarded to the caller; any other PaymentSystemListener
        // callback falls through to the base class.
        ModulePay.query(types, new PaymentSystemListener() {
            @Override
            public void onPaymentSuccess(int payId) {
                if (paymentListener != null) paymentListener.onPaymentSuccess(payId);
            }

            @Override
            public void onPaymentFail(int payId) {
                if (paymentListener != null) paymentListener.onPaymentFail(payId);
            }
        });
    }


    public static String getPrices() {
        return ModulePay.getPrices();
    }

    public static void share() {
        SdkEnv.share(AppConfig.getInstance().shareUrl);
    }

    public static void rateUs() {
        SdkEnv.rateUs();
    }

    public static void toast(String text) {
        SdkEnv.toast(text);
    }

    public static String getExtraData() {
        return AppConfig.getInstance().getExtraData();
    }

    public static void onQuit() {
        // The process exits only when the "exit" full ad fails to show; if the ad shows, nothing
        // here ends the app.
        AdManager.getInstance().showFullAd("exit", new AdListener() {
            @Override
            public void onAdShowFails() {
                System.exit(0);
            }
        });
    }

    public static void login() {
        // With a user center present, login is posted; without one, failure is reported at once on
        // the calling thread through the manager's callback, if any.
        final UserCenterManager userCenterManager = UserCenterManager.getInstance();
        if (userCenterManager.userCenter != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    userCenterManager.userCenter.login();
                }
            });
        } else if (userCenterManager.callback != null) {
            userCenterManager.callback.onReceiveLoginResult(false);
        }
    }

    public static void logout() {
        final UserCenterManager userCenterManager = UserCenterManager.getInstance();
        if (userCenterManager.userCenter != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    userCenterManager.userCenter.logout();
                }
            });
        }
    }

    public static boolean isLogin() {
        UserCenterManager userCenterManager = UserCenterManager.getInstance();
        // False whenever no user center was created.
        return userCenterManager.userCenter != null && userCenterManager.userCenter.isLogin();
    }

    public static void invite() {
        final UserCenterManager userCenterManager = UserCenterManager.getInstance();
        if (userCenterManager.userCenter != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    userCenterManager.userCenter.invite();
                }
            });
        } else if (userCenterManager.callback != null) {
            userCenterManager.callback.onReceiveInviteResult(false);
        }
    }

    public static void challenge(final String userId, final String value) {
        final UserCenterManager userCenterManager = UserCenterManager.getInstance();
        if (userCenterManager.userCenter != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    userCenterManager.userCenter.challenge(userId, value);
                }
            });
        } else if (userCenterManager.callback != null) {
            // Without a user center, the result 0 is reported to the callback.
            userCenterManager.callback.onReceiveChallengeResult(0);
        }
    }

    public static String me(){
        UserCenterManager userCenterManager = UserCenterManager.getInstance();
        // Returns "{}" when no user center exists; friends() likewise returns "[]", so callers
        // always receive parseable JSON text in that case.
        return userCenterManager.userCenter == null ? "{}" : userCenterManager.userCenter.me();
    }

    public static String friends() {
        UserCenterManager userCenterManager = UserCenterManager.getInstance();
        return userCenterManager.userCenter == null ? "[]" : userCenterManager.userCenter.friends();
    }

    public static void like() {
        final UserCenterManager userCenterManager = UserCenterManager.getInstance();
        if (userCenterManager.userCenter != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    userCenterManager.userCenter.like();
                }
            });
        } else if (userCenterManager.callback != null) {
            userCenterManager.callback.onReceiveLikeResult(false);
        }
    }


    public static boolean isNetworkConnected() {
        return SdkEnv.isNetworkConnected();
    }

    public static String cacheUrl(String cacheUrl) {
        // Returns whatever SdkCache returns for the URL, with the flag argument always true.
        return SdkCache.cache().cacheUrl(cacheUrl, true);
    }

    public static void cacheUrl(int requestId, String cacheUrl) {
        // The result is routed to builder.urlListener, which is read when the callback fires;
        // requestId lets the caller match each reply to its request.
        SdkCache.cache().cacheUrl(requestId, cacheUrl, true, new SdkCache.CacheCallback() {
            @Override
            public void onSuccess(int requestId, String cacheUrl) {
                if (builder.urlListener != null) builder.urlListener.onSuccess(requestId, cacheUrl);
            }

            @Override
            public void onFailure(int requestId) {
                if (builder.urlListener != null) builder.urlListener.onFailure(requestId);
            }
        });
    }

    // Maps a numeric key to one config or environment value as a string, for example 4 gives the
    // screen width and 10 the package name. Unknown keys return "", and key 2 needs a configured
    // platform because it reads platform.channel directly.
    public static String getConfig(int key) {
        String value = "";
        switch (key) {
            case 1:
                value = String.valueOf(AppConfig.getInstance().appId);
                break;
            case 2:
                value = AppConfig.getInstance().platform.channel;
                break;
            case 3:
                value = String.valueOf(AppConfig.getInstance().pkgId);
                break;
            case 4:
                value = String.valueOf(SdkEnv.env().screenWidth);
                break;
            case 5:
                value = String.valueOf(SdkEnv.env().screenHeight);
                break;
            case 6:
                value = SdkEnv.env().language;
                break;
            case 7:
                value = SdkEnv.env().country;
                break;
            case 8:
                value = String.valueOf(SdkEnv.env().versionCode);
                break;
            case 9:
                value = SdkEnv.env().versionName;
                break;
            case 10:
                value = SdkEnv.env().packageName;
                break;
            default:
                break;
        }
        return value;
    }

    // Looks up another installed package by name. Only key 8 (versionCode) and key 9 (versionName)
    // are handled; a failed lookup, such as a package that is not installed, gives "0" or "0.0",
    // and any other key gives "".
    public static String getConfig(String target, int key) {
        String value = "";
        switch (key) {
            case 8:
                try {
                    PackageManager pm = SdkEnv.env().context.getPackageManager();
                    value = String.valueOf(pm.getPackageInfo(target, 0).versionCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    value = "0";
                }
                break;
            case 9:
                try {
                    PackageManager pm = SdkEnv.env().context.getPackageManager();
                    value = String.valueOf(pm.getPackageInfo(target, 0).versionName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    value = "0.0";
                }
                break;
            default:
                break;
        }
        return value;
    }

    public static void alert(final String title, final String msg) {
        // The activity is checked when the Runnable runs, not when alert is called, so if the
        // activity has been collected by then no dialog is shown.
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    // This local builder is an AlertDialog.Builder and shadows the static Builder
                    // field inside this method.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakReference.get());
                    builder.setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, null).create().show();
                }
            }
        });
    }

    public static void onKill(Activity activity) {
        // Like every UM_ method below, this forwards only when the analytics manager holds an
        // umeng tracker and otherwise does nothing.
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.onKillProcess(activity);
        }
    }

    public static void UM_setPlayerLevel(int level) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.setPlayerLevel(level);
        }
    }

    public static void UM_onEvent(final String eventId) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.onEvent(eventId);
        }
    }

    public static void UM_onEvent(final String eventId, final String label) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.onEvent(eventId, label);
        }
    }

    public static void UM_onEvent(final String eventId, final java.util.Map<String, String> attributes) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.onEvent(eventId, attributes);
        }
    }

    public static void UM_onEventValue(String eventId, java.util.Map<String, String> attributes, int value) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.onEventValue(eventId, attributes, value);
        }
    }

    public static void UM_onPageStart(String pageName) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.onPageStart(pageName);
        }
    }

    public static void UM_onPageEnd(String pageName) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.onPageEnd(pageName);
        }
    }

    public static void UM_startLevel(String levelName) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.startLevel(levelName);
        }
    }

    public static void UM_failLevel(String levelName) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.failLevel(levelName);
        }
    }

    public static void UM_finishLevel(String levelName) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.finishLevel(levelName);
        }
    }

    // The four arguments are passed through unchanged to the tracker's pay call.
    public static void UM_pay(double cash, String item, int number, double price) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.pay(cash, item, number, price);
        }
    }

    public static void UM_buy(String itemName, int number, double priceInCoin) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.buy(itemName, number, priceInCoin);
        }
    }

    public static void UM_use(String itemName, int number, double priceInCoin) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.use(itemName, number, priceInCoin);
        }
    }

    // triggerId is passed through as the tracker's bonus trigger.
    public static void UM_bonus(String itemName, int number, double priceInCoin, int triggerId) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (analytics.umeng != null) {
            analytics.umeng.bonus(itemName, number, priceInCoin, triggerId);
        }
    }
}
