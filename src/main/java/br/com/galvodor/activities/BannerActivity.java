package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;
import br.com.galvodor.activities.util.banner.BannerPresenter;
import br.com.galvodor.menu.GroupConsultasMenu;

/**
 * Started once per banner version by BannerPresenter over the main screen. Its button hands the
 * appointments menu, opening on the specialty selection, to the presenter's trigger; closing it
 * just returns to the main screen.
 */
public class BannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);

        findViewById(R.id.banner_botao_conhecer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BannerPresenter.getInstance() != null) {
                    BannerPresenter.getInstance().onBannerClicked(new GroupConsultasMenu(true));
                }
                finish();
            }
        });
        findViewById(R.id.banner_botao_fechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
