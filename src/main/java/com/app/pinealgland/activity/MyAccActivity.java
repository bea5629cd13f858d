/*
 * Lists the signed-in user's client accounts in a pull-to-refresh list. It pages through a
 * BaseListAdapter whose AccountDataSource posts uid and page to MY_ACCOUNT. Every resume and every
 * "reLogin" broadcast resets the adapter and schedules a refresh one second later. Tapping a row
 * opens a chat, and a long press offers deletion through DELETE_ACCOUNT, followed by a full
 * reload. showLoading and showContent switch between the progress bar, the content layout and the
 * empty layout, based on the adapter's item count.
 */
package com.app.pinealgland.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.pinealgland.LogUtils;
import com.app.pinealgland.R;
import com.app.pinealgland.adapter.BaseListAdapter;
import com.app.pinealgland.adapter.BaseViewHolder;
import com.app.pinealgland.data.other.DataCallback;
import com.app.pinealgland.data.other.DataSource;
import com.app.pinealgland.entity.AccountEntity;
import com.app.pinealgland.global.Account.Account;
import com.app.pinealgland.http.HttpCallback;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.injection.util.network.NetworkUtil;
import com.app.pinealgland.logic.ActivityIntentHelper;
import com.base.pinealagland.ui.PicUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccActivity extends BaseActivity {

    private PullToRefreshListView listView;

    private LinearLayout emptyLayout, contentLayout;
    private ProgressBar loadingBar;
    private AccountListAdapter adapter;
    /**
     * Ends the pull-to-refresh indicator whether a page loads or fails. A failure also toasts the
     * message from the data source.
     */
    private BaseListAdapter.OnRefreshListener loadListener = new BaseListAdapter.OnRefreshListener() {
        @Override
        public void onLoaded(int page) {
            listView.onRefreshComplete();
        }

        @Override
        public void onError(String message) {
            listView.onRefreshComplete();
            showToast(message, false);
        }
    };
    /**
     * Captured in loadAccounts and read by AccountDataSource on each page request, so requests use
     * the account that was current at the last load.
     */
    private String uid;
    /**
     * A "reLogin" broadcast reloads the list for the newly read uid. It is registered in onCreate
     * and unregistered in onDestroy, and that pairing must be kept. The notifyDataSetChanged call
     * right after the clear shows the emptied list until the delayed refresh arrives.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("reLogin")) {
                loadAccounts();
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("reLogin");
        registerReceiver(loginReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initViews();
        registerLoginReceiver();
    }

    /**
     * The list view is not looked up here. loadAccounts does that lazily, because onResume calls
     * it before any list work.
     */
    private void initViews() {
        emptyLayout = findViewById(R.id.ll_empty);
        contentLayout = findViewById(R.id.ll_content);
        loadingBar = findViewById(R.id.loadingBar);

        RelativeLayout searchArea = findViewById(R.id.searchArea);


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * On the first call it finds the list and creates an adapter with a page size of 20; on later
     * calls it clears the existing adapter. uid is re-read every time. The refresh is posted 1000
     * ms later on the calling thread's Handler, so two quick calls schedule two refreshes.
     */
    private void loadAccounts() {
        if (listView == null) {
            listView = findViewById(R.id.ptrListView);
        }
        uid = Account.getInstance().getUid();
        if (adapter == null) {
            adapter = new AccountListAdapter(this, 20);
            listView.setAdapter(adapter);
        } else {
            adapter.clear();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshList();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAccounts();
    }
    /**
     * Shows the progress bar, puts the list into its refreshing state, and asks the adapter to
     * reload asynchronously. loadListener later ends the refreshing state.
     */
    private void refreshList() {
        showLoading();
        listView.setRefreshing();
        adapter.refleshAsync(loadListener);
    }

    /**
     * Hides the progress bar and shows either the empty layout or the content. For example, a
     * length of 0 shows the empty layout, while 3 shows the content.
     */
    private void showContent(int length) {
        loadingBar.setVisibility(View.INVISIBLE);
        if (length <= 0) {
            contentLayout.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Supplies pages to the adapter. Only the callback overload performs a request.
     */
    class AccountDataSource implements DataSource<AccountEntity> {

        @Override
        public List<AccountEntity> loadPage(int p, int pageSize) {
            return null;
        }

        @Override
        public void loadPage(int p, int pageSize, final DataCallback<List<AccountEntity>> callback) {
            final Map<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("page", p + "");
            httpClient.postAsync(MyAccActivity.this, HttpUrl.MY_ACCOUNT,
                    params, new HttpCallback() {
                        @Override
                        protected void onSuccess(JSONObject result) {
                            List<AccountEntity> accounts = new ArrayList<AccountEntity>();
                            LogUtils.e(result.toString());
                            try {
                                JSONArray data = result.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    AccountEntity entity = new AccountEntity();
                                    entity.parse(data.getJSONObject(i));
                                    accounts.add(entity);
                                }
                                callback.onSuccess(accounts);
                                showContent(adapter.getCount());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure(null, "", "没有更多的数据可更新！");
                                showContent(adapter.getCount());
                            }
                        }

                        @Override
                        protected void onFailure(Throwable throwable, String errorNo, String strMsg) {
                            if (!NetworkUtil.isConnected())
                                callback.onError("貌似没网络哦~");
                            else
                                callback.onError(strMsg);
                            showContent(adapter.getCount());
                        }
                    });
        }
    }

    /**
     * Connects AccountDataSource, the row layout and AccountViewHolder; binding is delegated to
     * bindAccount.
     */
    class AccountListAdapter extends BaseListAdapter<AccountEntity, AccountViewHolder> {

        public AccountListAdapter(Context context, int pageSize) {
            super(context, pageSize);
        }

        @Override
        protected DataSource<AccountEntity> createLoader() {
            return new AccountDataSource();
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_songyu_account;
        }

        @Override
        protected AccountViewHolder createViewHolder(View v, int viewType) {
            return new AccountViewHolder(v);
        }

        @Override
        protected void bindItem(AccountViewHolder holder, AccountEntity item, int position) {
            bindAccount(holder, item, position);
        }

        /**
         * Loads the avatar by uid. The level icon is set only for user type "1" and is hidden
         * otherwise. A tap opens a chat with this client. A long press asks for confirmation;
         * confirming posts the signed-in uid and the client's uid to DELETE_ACCOUNT, dismisses the
         * dialog without waiting, and either reloads the whole list on success or toasts the
         * error. Returning true consumes the long press, so the click listener does not also fire.
         */
        protected void bindAccount(AccountViewHolder holder, final AccountEntity model, final int position) {
            PicUtils.loadRoundRectHead(holder.thumb, 1, model.getUid(), 4);

            holder.nameLabel.setText(model.getUsername());

            if ("1".equals(model.getUserType()))
                PicUtils.setUserLevel(model.getLevel(), holder.levelIcon);
            else
                holder.levelIcon.setVisibility(View.INVISIBLE);

            holder.accountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityIntentHelper.toChatActivity(MyAccActivity.this, model.getUid(), model.getUsername());
                }
            });

            holder.accountLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(MyAccActivity.this)
                            .setMessage("您确定删除客户【" + model.getUsername() + "】吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("uid", Account.getInstance().getUid());
                            params.put("client", model.getUid());
                            httpClient.postAsync(MyAccActivity.this, HttpUrl.DELETE_ACCOUNT, params, new HttpCallback() {
                                @Override
                                protected void onSuccess(JSONObject result) {
                                    loadAccounts();
                                }

                                @Override
                                protected void onFailure(Throwable throwable, String errorNo, String strMsg) {
                                    showToast(strMsg, false);
                                }
                            });
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("取消", null)

                            .show();
                    return true;
                }
            });
        }
    }

    /**
     * Looks up the row's views once per inflated row, so bindAccount can reuse them.
     */
    class AccountViewHolder extends BaseViewHolder {

        TextView nameLabel;
        ImageView thumb;
        ImageView levelIcon;
        LinearLayout accountLayout;

        public AccountViewHolder(View root) {
            super(root);

            nameLabel = root.findViewById(R.id.nameLabel);
            thumb = root.findViewById(R.id.thumb);
            levelIcon = root.findViewById(R.id.iv_level);
            accountLayout = root.findViewById(R.id.account_layout);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching the registration made in
        // onCreate.
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
}
