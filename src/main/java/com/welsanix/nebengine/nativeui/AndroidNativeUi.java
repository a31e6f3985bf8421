/*
 * Implements NativeUi on Android through an Activity. Dialogs and intent launches are posted to a
 * Handler, so they run on the thread that built this object. Network, package and EU checks run
 * directly on the caller's thread and return at once. Dialog buttons call their optional
 * ClickListener, which is skipped when null. Store links try the market app scheme first and fall
 * back to the web store page.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import com.welsanix.nebengine.flurry.Flurry;

import java.util.List;

public class AndroidNativeUi implements NativeUi {
	private final Activity androidApplication;
	/**
	 * new Handler() binds to the constructing thread's Looper, so the constructor must run on a
	 * thread that has one, normally the Android UI thread; every posted Runnable then executes
	 * there.
	 */
	private final Handler uiThread;

	public AndroidNativeUi(Activity androidApplication) {
		this.uiThread = new Handler();
		this.androidApplication = androidApplication;
	}

	@Override
	public boolean isOnline() {
		boolean result = false;
		// getActiveNetworkInfo returns null when no network is active; a connection still being
		// set up counts as online.
		ConnectivityManager cm = (ConnectivityManager) androidApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void showAlertBox(final String title, final String message, final String buttonText) {
		// A null listener gives a dialog whose button only dismisses it.
		showAlertBox(title, message, buttonText, null);
	}

	@Override
	public void showAlertBox(final String title, final String message, final String buttonText, final ClickListener neutralListener) {
		// Android dialogs must be created on a thread with a Looper, so building is deferred to
		// the handler's thread instead of the caller's.
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(androidApplication).setTitle(title).setMessage(message).setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (neutralListener != null) {
							neutralListener.onClick();
						}
					}
				}).create().show();
			}
		});
	}

	/**
	 * Each listener runs when its button is clicked, and AlertDialog dismisses the dialog after
	 * either button.
	 */
	@Override
	public void showAlertBox(final String title, final String message, final String neutralButtonText, final ClickListener neutralListener, final String positiveButtonText, final ClickListener positiveListener) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(androidApplication).setTitle(title).setMessage(message).setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (neutralListener != null) {
							neutralListener.onClick();
						}
					}
				})
						.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (positiveListener != null) {
									positiveListener.onClick();
								}
							}
						}).create().show();
			}
		});
	}

	@Override
	public void showQuestionBox(final String title, final String message, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final ClickListener positiveListener, final ClickListener negativeListener, final ClickListener neutralListener) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder d = new AlertDialog.Builder(androidApplication);
				d.setTitle(title).setMessage(message);
				d.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (positiveListener != null) {
							positiveListener.onClick();
						}
					}
				});
				// The neutral button is added only when its text is non-null; the positive and
				// negative buttons are always set.
				if (neutralButtonText != null) {
					d.setNeutralButton(neutralButtonText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (neutralListener != null) {
								neutralListener.onClick();
							}
						}
					});
				}
				d.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (negativeListener != null) {
							negativeListener.onClick();
						} 
					}
				});

				d.create().show();
			}
		});
	}

	@Override
	public void followTwitter() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				// ACTION_VIEW on the profile URL opens whichever app or browser handles it.
				String url = "https://twitter.com/ExampleStudio";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				androidApplication.startActivity(i);
			}
		});
	}

	@Override
	public void email(final String appName) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				String email = "feedback@studio.example";
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				// Example: appName "Puzzle" gives the subject "Puzzle Feedback"; the chooser lets
				// the user pick the mail app.
				i.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback");
				i.setType("text/plain");
				androidApplication.startActivity(Intent.createChooser(i, "Email"));
			}
		});
	}

	@Override
	public void openGooglePlay(final String packageName) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				// The market scheme needs a store app; without one, startActivity throws
				// ActivityNotFoundException and the same listing opens as a web page.
				try {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
				} catch (ActivityNotFoundException anfe) {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
				}
			}
		});
	}

	@Override
	public void openGooglePlayMoreGames() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				// Searches the store for every app by the fixed publisher name, with the same
				// app-then-web fallback as openGooglePlay.
				final String name = "Example Studio";
				try {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + name)));
				} catch (ActivityNotFoundException anfe) {
					androidApplication.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + name)));
				}
			}
		});
	}
	

	@Override
	public void share() {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				// Shares fixed promotional text, not anything passed in, through the system
				// chooser.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				String shareBody = "I'm playing 'Power Flow' and i like it. You should try it too. Download from Google Play http://store.example/power-flow";
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out 'Power Flow' game");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				androidApplication.startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});
	}
	
	@Override
	public boolean isPackageInstalled(String packageName) {
		boolean installed = true;

		PackageManager packageManager = androidApplication.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for packages that are not installed; the
			// returned info is unused, and only whether the lookup succeeds matters.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}
	
	@Override
	public boolean isAnyOtherPackageInstaled(String packageName, String prefix) {
		boolean found = false;
		PackageManager packageManager = androidApplication.getPackageManager();
		try {
			// Example: with prefix "com.a." and packageName "com.a.x", an installed "com.a.y"
			// returns true, while "com.a.x" alone returns false. Any exception during the scan
			// also yields false.
			List<PackageInfo> packages = packageManager.getInstalledPackages(0);
			for (PackageInfo p : packages) {
				if (p.packageName.startsWith(prefix) && !p.packageName.equals(packageName)) {
					found = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return found;
	}

	@Override
	public void openUrl(final String url) {
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				// Posted like the other launches, so it returns before the browser opens.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				androidApplication.startActivity(browserIntent);
			}
		});
		
	}

	@Override
	public boolean isEu(Flurry flurry) {
		// Delegates to EuDetector, passing the Activity and the analytics object.
		return EuDetector.isEU(androidApplication, flurry);
	}

}
