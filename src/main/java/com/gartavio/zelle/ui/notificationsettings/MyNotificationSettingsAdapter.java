/*
 * Shows three notification switches for one NotificationSetting and saves changes through a
 * debounced pipeline. A toggle writes into the shared userInfo at once and pushes onto
 * toggleSubject. The subscription made in loadSettings waits for one quiet second, sends the whole
 * userInfo through apiService and publishes the outcome on responseSubject. Each holder waits for
 * the first save that started after its toggle and restores the old value if that save fails.
 * savesStarted and savesFinished link responses to toggles, and the listener hears loading true
 * and then false around each save. The constructor subscribes; after dispose(), loadSettings()
 * must run again before toggles are saved.
 */
package com.gartavio.zelle.ui.notificationsettings;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.domain.action.UpdateNotificationSettingsAction;
import lib.core.common.util.Logger;
import shared.common.core.util.ErrorHandler;

import butterknife.ButterKnife;

import com.gartavio.zelle.ui.myinfo.NotificationSetting;
import com.gartavio.zelle.ui.widget.LoadingContainer;
import com.zellepay.zelle.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class MyNotificationSettingsAdapter extends RecyclerView.Adapter<MyNotificationSettingsAdapter.MyNotificationSettingsViewHolder> {

  private final UpdateNotificationSettingsAction apiService;
  private final Executor executor;

  /**
   * Subscription to the debounced toggle stream; null or disposed means loadSettings() may
   * subscribe again.
   */
  private Disposable disposable;
  private Activity activity;

  // input
  private PublishSubject<Boolean> toggleSubject = PublishSubject.create();

  // output
  private PublishSubject<Boolean> responseSubject = PublishSubject.create();
  private NotificationSetting userInfo = null;

  // sequence numbers of saves started and the latest save finished
  private volatile int savesStarted = 0;
  /**
   * Volatile so holders reading these counters in applyToggle and its filter see the latest writes
   * made by the save task and its callbacks.
   */
  private volatile int savesFinished = 0;

  private SettingsChangeListener listener;

  /**
   * Does nothing while a live subscription exists, so repeated calls never stack two debounced
   * pipelines on toggleSubject.
   */
  final void loadSettings() {

    // only schedule when no request is pending
    if (disposable == null || disposable.isDisposed()) {

      // create a task to run after a cool down
      Runnable task =
          () -> {
            // The listener gets true when the save starts and false once it ends, on both success
            // and error.
            final int seq = ++savesStarted;
            setLoading(true);

            // after cool down, make call with the current user info
            apiService.setNotificationSettings(userInfo);
            // The request carries the whole userInfo object, so one save holds every change made
            // during the cool down.
            apiService.execute(
                response -> {
                  // Math.max stops savesFinished from moving back when an older save ends after a
                  // newer one; saves 3 and 4 finishing in the order 4, 3 leave it at 4. It is set
                  // before onNext so the holders' filters see the new value.
                  savesFinished = Math.max(savesFinished, seq);
                  // A success with a null response counts as a failure, so waiting holders roll
                  // back.
                  responseSubject.onNext(response != null);
                  setLoading(false);
                }, error -> {
                  savesFinished = Math.max(savesFinished, seq);
                  responseSubject.onNext(false);
                  Logger.error(MyNotificationSettingsAdapter.class.getSimpleName(), error.getMessage());
                  if (ErrorHandler.shouldHandle(error)) {
                    // The cast needs the constructor's activity to be an AppCompatActivity, or
                    // this error path throws ClassCastException.
                    ErrorHandler.handle((AppCompatActivity) activity);
                  }
                  setLoading(false);
                });
          };

      // launch with 1s cool down time
      disposable = toggleSubject.debounce(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.from(executor))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(value -> task.run(),
              error -> {
                // An error on the toggle stream ends this subscription; disposable then reads as
                // disposed, so loadSettings() can subscribe again.
                Logger.error(MyNotificationSettingsAdapter.class.getSimpleName(), error.getMessage());
                if (ErrorHandler.shouldHandle(error)) {
                  ErrorHandler.handle((AppCompatActivity) activity);
                }
              });
    }
  }

  public MyNotificationSettingsAdapter(Activity activity, UpdateNotificationSettingsAction apiService,
                                       Executor executor) {
    this.apiService = apiService;
    this.executor = executor;
    this.activity = activity;
    // Subscribing here means toggles are saved from the adapter's creation, before any view holder
    // exists.
    loadSettings();
  }

  /**
   * Nulls disposable so a later loadSettings() can resubscribe, and cancels any request apiService
   * is running.
   */
  final void dispose() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
      disposable = null;
    }
    if (apiService != null) {
      apiService.cancel();
    }
  }

  public void setListener(SettingsChangeListener listener) {
    this.listener = listener;
  }

  private void setLoading(boolean loading) {
    if (listener != null) {
      listener.onLoadingChanged(loading);
    }
  }

  @Override
  public MyNotificationSettingsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.item_my_notification_settings, viewGroup, false);
    ButterKnife.bind(this, view);

    // Every holder shares the adapter's toggleSubject and gets responseSubject switched to the
    // main thread, so all rows feed the same save and all hear each result.
    return new MyNotificationSettingsViewHolder(
        view, toggleSubject,
        responseSubject.observeOn(AndroidSchedulers.mainThread()),
        this,
        executor, viewGroup.getContext());
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    recyclerView.addOnAttachStateChangeListener(new AdapterAttachStateListener(this));
  }

  public void setUserInfo(NotificationSetting userInfo) {
    this.userInfo = userInfo;
    // Rebinds all rows, which installs fresh switch listeners tied to the new object.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(MyNotificationSettingsViewHolder viewHolder, int i) {
    viewHolder.bind(i, userInfo);
  }

  @Override
  public int getItemCount() {
    // Three rows exist only once userInfo is set, matching cases 0 to 2 in bind(); adding a row
    // means changing both.
    return userInfo == null ? 0 : 3;
  }

  public static class MyNotificationSettingsViewHolder extends RecyclerView.ViewHolder {

    TextView primaryTV;
    SwitchCompat switchNotification;
    ImageView lockIcon;

    LoadingContainer loadingContainer;

    private final PublishSubject<Boolean> toggleSubject;

    private final Observable<Boolean> delayObservable;
    private final MyNotificationSettingsAdapter adapter;
    private final Executor executor;
    private final Context context;
    /**
     * Adapter position at the last bind(), used to redraw this row after a rolled-back toggle.
     */
    private int position;

    public MyNotificationSettingsViewHolder(
        View itemView,
        PublishSubject<Boolean> toggleSubject,
        Observable<Boolean> delayObservable,
        MyNotificationSettingsAdapter adapter,
        Executor executor, Context context) {

      super(itemView);

      this.toggleSubject = toggleSubject;
      this.delayObservable = delayObservable;
      this.adapter = adapter;
      this.executor = executor;
      this.context = context;

      ButterKnife.bind(this, itemView);

      // no-op until bind() installs the real listener
      switchNotification.setOnCheckedChangeListener((compoundButton, b) -> {});
    }

    /**
     * Recycled holders are rebound to other rows, so each case replaces the switch listener with
     * one tied to its own getter and setter.
     */
    public void bind(int i, NotificationSetting userInfo) {

      this.position = i;

      boolean locked = false;
      boolean checked = false;

      switch (i) {
        case 0: {
          locked = userInfo.isPaymentActivityLocked();
          checked = userInfo.getPaymentActivity();
          primaryTV.setText(R.string.payment_activity);
          switchNotification.setContentDescription(context.getString(R.string.payment_activity));
          // The getter inside the lambda runs at click time, so currentState is the value userInfo
          // holds then, not at bind.
          switchNotification.setOnCheckedChangeListener(
              (button,checkStatus) -> applyToggle(
                  userInfo::setPaymentActivity, userInfo.getPaymentActivity(), checkStatus));
          break;
        }
        case 1: {
          locked = userInfo.isRequestActivityLocked();
          checked = userInfo.getRequestActivity();
          primaryTV.setText(R.string.request_activity);
          switchNotification.setContentDescription(context.getString(R.string.request_activity));
          switchNotification.setOnCheckedChangeListener(
              (button,checkStatus) -> applyToggle(
                  userInfo::setRequestActivity, userInfo.getRequestActivity(), checkStatus));
          break;
        }
        case 2: {
          locked = userInfo.isAccountUpdatesLocked();
          checked = userInfo.getAccountUpdates();
          primaryTV.setText(R.string.updates_to_my_account);
          switchNotification.setContentDescription(context.getString(R.string.updates_to_my_account));
          switchNotification.setOnCheckedChangeListener(
              (button,checkStatus) -> applyToggle(
                  userInfo::setAccountUpdates, userInfo.getAccountUpdates(), checkStatus));
          break;
        }
        default: {
          throw new IllegalStateException("Invalid index: " + i);
        }
      }

      lockIcon.setVisibility(locked ? View.VISIBLE : View.GONE);

      // The listener is set before setChecked, so setChecked may call it; the value then equals
      // userInfo's, and applyToggle returns at once without a save.
      switchNotification.setChecked(checked);
      switchNotification.setClickable(!locked);
      // A locked or read-only setting is shown but disabled; only a locked one shows the lock
      // icon.
      switchNotification.setEnabled(!(locked || userInfo.isReadOnly()));
    }

    /**
     * Writes the new value into userInfo at once and asks for a save. If the first save started
     * after this toggle returns false, it restores the old value.
     */
    private void applyToggle(Consumer<Boolean> toggle, boolean currentState, boolean checkStatus) {

      // ignore the apply if nothing changed
      if (currentState == checkStatus) {
        return;
      }

      // update UI immediately
      loadingContainer.showLoading(true);

      // apply the state change
      try {
        // Consumer.accept declares Exception, so a failure is rethrown unchecked.
        toggle.accept(checkStatus);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }

      // the first save started from now on carries this change
      final int neededSave = adapter.savesStarted + 1;

      // trigger the delayed save
      toggleSubject.onNext(false);

      // wait for the server response
      delayObservable.filter(result -> adapter.savesFinished >= neededSave).take(1L)
          .subscribeOn(Schedulers.from(executor))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(result -> {
                // Example: savesStarted is 2 when the user toggles, so neededSave is 3. A result
                // from save 2 is filtered out, and the first result with savesFinished at 3 or
                // more decides. Two toggles within one second both wait on save 3, which carries
                // both changes.
                loadingContainer.showLoading(false);
                if (!result) {
                  // Writes the old value back into userInfo. notifyItemChanged rebinds the row so
                  // the switch shows it again, and the rebind's setChecked meets an equal value,
                  // so no save starts.
                  toggle.accept(!checkStatus);
                  adapter.notifyItemChanged(position);
                }
              }, error -> {
                Logger.error(MyNotificationSettingsViewHolder.class.getSimpleName(), error.getMessage());
                if (ErrorHandler.shouldHandle(error)) {
                  // context comes from the parent view in onCreateViewHolder and must be an
                  // AppCompatActivity for this cast.
                  ErrorHandler.handle((AppCompatActivity) context);
                }
              });
    }
  }
}
