/*
 * Shows each RatingUtil.Star as a tappable image, filled when the star is active and outlined
 * otherwise. onCreateViewHolder inflates the row through getViewLayout and wraps it in the inner
 * ViewHolder, whose bind picks the icon and hands taps to the Delegate given at construction.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.util.RatingUtil;
import br.com.galvodor.viewholders.BaseViewHolder;

public class RatingStarsAdapter extends BaseAdapter<RatingUtil.Star> {

  private Delegate delegate;

  public RatingStarsAdapter(Delegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public BaseViewHolder<RatingUtil.Star> onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(getViewLayout(parent, R.layout.adapter_ration_stars));
  }

  /**
   * Receives the star that was tapped; the adapter only reports the tap and does not change any
   * star's active state itself.
   */
  public interface Delegate {
    void onSelect(RatingUtil.Star star);
  }

  private class ViewHolder extends BaseViewHolder<RatingUtil.Star> {
    private final ImageView imageViewStar;

    public ViewHolder(View itemView) {
      super(itemView);

      this.imageViewStar = findViewById(R.id.adapter_rating_star);
    }

    @Override
    public void bind(RatingUtil.Star data) {
      int icone = data.isActive() ? R.drawable.ic_star : R.drawable.ic_star_off;
      imageViewStar.setImageDrawable(ContextCompat.getDrawable(getContext(), icone));
      // The listener is replaced on every bind, so a recycled row reports the star it now shows
      // rather than one bound earlier.
      imageViewStar.setOnClickListener(view -> delegate.onSelect(data));
    }
  }
}
