/*
 * Lets the user choose which notification types to receive on one channel, chosen by the
 * "requestCode" extra: 1 email, 2 push, 3 SMS, 4 the zap flags. onCreate reads the channel, sets
 * up the toolbar and list, and fetches every setting for the person. The GET callback parses the
 * JSON into requestedConfig, sorts it, and copies into configsList only the entries allowed on
 * that channel. configsList is the same list object the adapter holds, so it is cleared and
 * refilled in place. Save posts both lists and closes the screen on success.
 */
package br.com.galvodor.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.NotificacoesConfigAdapter;
import br.com.galvodor.models.NotificacoesConfig;
import br.com.galvodor.services.NotificacoesConfigApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificacoesConfigActivity extends AppCompatActivity
        implements NotificacoesConfigAdapter.NotificationsSelectListener {

    /**
     * Shared by reference with the adapter; change it in place, because assigning a new list would
     * leave the adapter showing the old one.
     */
    private List<NotificacoesConfig> configsList = new ArrayList<>();
    /**
     * The full sorted server list, replaced on each GET and sent together with configsList when
     * saving.
     */
    private List<NotificacoesConfig> requestedConfig = new ArrayList<>();
    private NotificacoesConfigAdapter adapter;
    private int idPessoa;
    private Context context;
    private int canal;
    private CheckBox checkAll;
    private TextView tvNotFound;
    private LinearLayout layoutCheckAll;
    private ProgressBar progressBar;
    private RelativeLayout layoutSave;
    /**
     * Posts the settings; on success it shows a toast and closes the screen.
     */
    private View.OnClickListener clickSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            new NotificacoesConfigApi(context)
                    .setNotificationData(idPessoa, requestedConfig, configsList, new RequestInterceptor<String>(NotificacoesConfigActivity.this) {

                        @Override
                        public void onSuccess(String resultado) {
                            Log.d("requestResponse", "POST success: " + resultado);
                            Toast.makeText(context, getString(R.string.mudancas_salvas), Toast.LENGTH_SHORT).show();
                            NotificacoesConfigActivity.this.finish();
                        }
                    });
        }
    };

    /**
     * Sets the channel's send flag on every listed row through the adapter, then redraws the list.
     */
    private CompoundButton.OnCheckedChangeListener checkAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            adapter.checkAll(isChecked);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacoes);

        idPessoa = Util.obterIdPessoa(this);
        context = this;

        // Any channel outside 1–4, including a missing extra (0), leaves the title unset and
        // the list empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            canal = extras.getInt("requestCode");
        }

        // The order matters. canal must be read before the toolbar and adapter use it, and
        // the views must exist before the request callback touches them.
        configToolbar();
        configViews();
        requestNotificationConfigData();
    }

    /**
     * Always returns true; only the home item finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Called by the adapter after a row changes. The box is checked only if every listed entry has
     * the send flag for the current channel; with three rows on canal 1 and one without
     * isSendEmail, it is unchecked. An empty list leaves selectAll true. The listener is detached
     * around setChecked so the change does not trigger checkAll and overwrite the rows.
     */
    @Override
    public void selectNotification() {
        boolean selectAll = true;
        for (NotificacoesConfig notificacoesConfig : configsList) {
            switch (canal) {
                case 1: {
                    if (!notificacoesConfig.isSendEmail()) {
                        selectAll = false;
                    }
                    break;
                }
                case 2: {
                    if (!notificacoesConfig.isSendPush()) {
                        selectAll = false;
                    }
                    break;
                }
                case 3: {
                    if (!notificacoesConfig.isSendSms()) {
                        selectAll = false;
                    }
                    break;
                }
                case 4: {
                    if (!notificacoesConfig.isSendZap()) {
                        selectAll = false;
                    }
                    break;
                }
            }
        }
        checkAll.setOnCheckedChangeListener(null);
        checkAll.setChecked(selectAll);
        checkAll.setOnCheckedChangeListener(checkAllListener);
    }

    /**
     * Sets the title for channels 1–4; any other value keeps the default title.
     */
    private void configToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            switch (canal) {
                case 1: {
                    actionBar.setTitle(getString(R.string.notificacoes_email));
                    break;
                }
                case 2: {
                    actionBar.setTitle(getString(R.string.notificacoes_push));
                    break;
                }
                case 3: {
                    actionBar.setTitle(getString(R.string.notificacoes_sms));
                    break;
                }
                case 4: {
                    actionBar.setTitle(getString(R.string.notificacoes_zap));
                    break;
                }

            }

            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Keeps only the entries whose allow flag matches the channel, in the order already sorted.
     * Even when no entry passes the filter, resultFound(true) shows the save and check-all
     * layouts, not the not-found text.
     */
    private void configNotificationActivityType(List<NotificacoesConfig> result) {
        configsList.clear();
        switch (canal) {
            case 1: {
                for (NotificacoesConfig notificacoesConfig : result) {
                    if (notificacoesConfig.isAllowEmail()) {
                        configsList.add(notificacoesConfig);
                    }
                }
                break;
            }

            case 2: {
                for (NotificacoesConfig notificacoesConfig : result) {
                    if (notificacoesConfig.isAllowPush()) {
                        configsList.add(notificacoesConfig);
                    }
                }
                break;
            }

            case 3: {
                for (NotificacoesConfig notificacoesConfig : result) {
                    if (notificacoesConfig.isAllowSms()) {
                        configsList.add(notificacoesConfig);
                    }
                }
                break;
            }

            case 4: {
                for (NotificacoesConfig notificacoesConfig : result) {
                    if (notificacoesConfig.isAllowZap()) {
                        configsList.add(notificacoesConfig);
                    }
                }
                break;
            }

        }
        adapter.notifyDataSetChanged();
        resultFound(true);
    }

    /**
     * The adapter receives canal and configsList here, so canal must already be read and the list
     * must be the field's own instance.
     */
    private void configViews() {
        Button button = findViewById(R.id.notifications_save);
        RecyclerView recyclerView = findViewById(R.id.notifications_list);
        progressBar = findViewById(R.id.notifications_progress);
        layoutSave = findViewById(R.id.layout_button_save);
        tvNotFound = findViewById(R.id.notifications_not_found);
        layoutCheckAll = findViewById(R.id.layout_notifications_all);
        checkAll = findViewById(R.id.notifications_check_all);

        button.setOnClickListener(clickSave);
        checkAll.setOnCheckedChangeListener(checkAllListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificacoesConfigAdapter(this, configsList, context, canal);
        recyclerView.setAdapter(adapter);
    }

    private void requestNotificationConfigData() {
        new NotificacoesConfigApi(context).getNotificationData(idPessoa, new RequestInterceptor<String>(this) {
            @Override
            public void onSuccess(String resultado) {
                Log.d("requestResponse GET", "GET success: " + resultado);
                // Only the exact text "[]" counts as empty; anything else is parsed by Gson.
                if (resultado.equals("[]")) {
                    resultFound(false);
                } else {
                    Gson gson = new Gson();
                    requestedConfig = gson.fromJson(resultado, new TypeToken<List<NotificacoesConfig>>() {
                    }.getType());
                    // Sorting uses NotificacoesConfig's natural order, and the filter keeps that
                    // order in configsList.
                    Collections.sort(requestedConfig);
                    configNotificationActivityType(requestedConfig);
                }
            }

            @Override
            public void onError(int httpCode, String resultado) {
                super.onError(httpCode, resultado);
                Log.d("debugtest", "Erro - "+httpCode +" "+resultado);
                resultFound(false);
            }

            @Override
            public void onUnauthorised(String resultado) {
                super.onUnauthorised(resultado);
                resultFound(false);
            }

            @Override
            public void onErroConexao(String erro) {
                super.onErroConexao(erro);
                resultFound(false);
            }

            @Override
            public void onValidationError(String erro) {
                super.onValidationError(erro);
                resultFound(false);
            }
        });
    }

    /**
     * The progress bar is hidden in both cases. true shows the save button and check-all row;
     * false shows only the not-found text.
     */
    private void resultFound(boolean state) {
        if (state) {
            progressBar.setVisibility(View.GONE);
            layoutSave.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.GONE);
            layoutCheckAll.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            layoutSave.setVisibility(View.GONE);
            tvNotFound.setVisibility(View.VISIBLE);
            layoutCheckAll.setVisibility(View.GONE);
        }
    }
}
