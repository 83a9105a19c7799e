/*
 * Loads the user's splits and shows the last one with an ActivitySplitAdapter. When a participant
 * is cancelled, it asks the backend to cancel that request and then drops the row. Network calls
 * run on the io scheduler and results come back on the main thread.
 */
package com.gartavio.zelle.ui.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.ui.split.ActivitySplitAdapter;
import com.gartavio.zelle.ui.split.SplitParticipant;
import com.zellepay.zelle.R;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's activity: the participants of their latest split and where each request stands; a
 * request not yet paid can be cancelled.
 */
public class TransactionHistoryActivity extends ZelleBaseActivity {

    @Inject
    ZelleApi api;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public static Intent createIntent(Context context) {
        return new Intent(context, TransactionHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        // Injection must come before api is used below; the field stays null until then.
        getActivityComponent().inject(this);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        disposables.add(api.getSplits()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(splits -> {
                    if (!splits.isEmpty()) {
                        // The last split in the returned list is the one shown. An empty list
                        // leaves the view without an adapter, so nothing is listed and no error
                        // appears.
                        list.setAdapter(new ActivitySplitAdapter(splits.get(splits.size() - 1), this::cancel));
                    }
                }, e -> showGenericError()));
    }

    @Override
    protected void onDestroy() {
        // Disposes the load so its callback cannot touch a destroyed activity's views.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Has OnParticipantCancelListener's shape, passed as this::cancel. The row is removed only
     * after the backend confirms; on failure the error goes to the crash reporter and the list
     * stays as it was.
     */
    private void cancel(SplitRequest split, SplitParticipant participant, ActivitySplitAdapter adapter) {
        api.cancelSplitParticipant(split.getId(), participant.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> adapter.removeItem(participant), e -> {
                    CrashReporter.report(e);
                    showGenericError();
                });
    }
}
