/*
 * Fills article list rows with a pinned marker, a title, a post date cut to year-month-day, and
 * plain text taken from the article's HTML and split across two text views, plus a cover image
 * loaded over HTTP and drawn with rounded corners. getView reuses row views through ViewHolder and
 * waits until the content view has a measured width before splitting the text. Before applying a
 * cover it checks the image view's tag, so a recycled row only ever shows its current article's
 * picture. setList swaps in the whole list and triggers a redraw; no other method changes the
 * data.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.sdk.HtmlDocument;
import com.norvinor.sdk.init.DensityUtil;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.model.ArticleEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AiwuSdkArticleAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Used both to resolve layout, view and drawable ids by name through ResUtil and to post image
     * results back to the main thread with runOnUiThread.
     */
    private Activity Context;
    private List<ArticleEntity> articleEntityList = new ArrayList<ArticleEntity>();

    public AiwuSdkArticleAdapter(Activity Context) {
        this.Context = Context;
        layoutInflater = (LayoutInflater) Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Handles a null list, because setList stores whatever reference it is given.
        return articleEntityList != null ? articleEntityList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list; on a non-empty list an index past the end still
        // throws from List.get.
        return articleEntityList != null && articleEntityList.size() > 0 ? articleEntityList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // The row layout is inflated only when there is no view to recycle; a recycled view
        // already carries its ViewHolder as its tag, so the findViewById lookups run once per row
        // view.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(ResUtil.getLayoutId(Context, "aiwu_sdk_item_article"), null);
            holder.tvTop = (TextView) view.findViewById(ResUtil.getViewId(Context,  "tv_top"));
            holder.tvTitle = (TextView) view.findViewById(ResUtil.getViewId(Context,  "tv_title"));
            holder.tvContent = (TextView) view.findViewById(ResUtil.getViewId(Context,  "tv_content"));
            holder.tvContent1 = (TextView) view.findViewById(ResUtil.getViewId(Context,  "tv_content1"));
            holder.tvTime = (TextView) view.findViewById(ResUtil.getViewId(Context,  "tv_time"));
            holder.ivImage = (ImageView) view.findViewById(ResUtil.getViewId(Context,  "iv_img"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ArticleEntity entity = articleEntityList.get(i);
        // Status 99 is the only value that shows the tvTop marker. Every other status hides it,
        // which matters because a recycled row may still have it visible.
        if (entity.getStatus() == 99) {
            holder.tvTop.setVisibility(View.VISIBLE);
        } else {
            holder.tvTop.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(entity.getTitle());
        holder.tvTime.setText(getYMDTime(entity.getPostDate()));;

        // The article content is parsed as HTML and reduced to its plain text, and that text is
        // what gets split below.
        HtmlDocument document = new HtmlDocument(Context, entity.getContent());
        String text = document.getText();

        holder.tvTitle.setText(entity.getTitle());
        // The split needs tvContent's real width, which is zero before layout, so it waits for the
        // next global layout pass. Removing the listener first makes each registration run only
        // once.
        holder.tvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.tvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                float contentWidth = holder.tvContent.getWidth() * 1.0f;
                // The estimate only holds if tvContent also draws at 14dp; at any other size the
                // first line would be cut at the wrong point.
                int maxLength = getLineMaxNumber(text
                        , DensityUtil.dpToPxRounded(Context, 14.0f)
                        , contentWidth
                );
                if(text.length() > maxLength){//如果文字大于规定的最大值，进行切割显示2行
                    // Example: with maxLength 50 and 80 characters of text, tvContent gets
                    // characters 0–49 and tvContent1 gets 50–79.
                    holder.tvContent.setText(text.substring(0, maxLength));
                    holder.tvContent1.setVisibility(View.VISIBLE);
                    holder.tvContent1.setText(text.substring(maxLength));
                }else{
                    // Empty text also lands here, since getLineMaxNumber returns 0 and 0 > 0 is
                    // false.
                    holder.tvContent.setText(text);
                    holder.tvContent1.setVisibility(View.GONE);
                }
            }
        });

        //记下本行当前的文章，行被复用后迟到的图片不再设置；回调在工作线程，图片在主线程设置
        holder.ivImage.setTag(entity);
        // The tag check compares by reference, so after setList even an entity with identical
        // content but a different object discards a late result.
        HttpClient.getInstance().loadBitmap(entity.getCover(), new HttpBitmapLister() {
            @Override
            public void Success(final Bitmap result) {
                Context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.ivImage.getTag() == entity) {
                            // The corner radius of 20 is in bitmap pixels, not dp, so how round
                            // the corners look depends on the cover's own resolution and on how
                            // the view scales it.
                            holder.ivImage.setImageBitmap(getRoundBitmapByShader(result,20));
                        }
                    }
                });
            }

            @Override
            public void Error(Exception e) {
                Context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.ivImage.getTag() == entity) {
                            // On a failed load, the placeholder replaces any picture a previous
                            // article left in the recycled view.
                            holder.ivImage.setImageResource(ResUtil.getDrawableId(Context, "aiwu_sdk_article_empty"));
                        }
                    }
                });
            }
        });

        return view;
    }

    /**
     * Estimates how many characters fit on one line from the average character width of the whole
     * string. Example: 20 characters measuring 280px give 14px each, so a 700px line holds 700/14
     * = 50. Returns 0 for null or empty text, which also avoids dividing by a zero length.
     */
    private int getLineMaxNumber(String text, float textSize, float lineWidth) {
        if(text == null || "".equals(text)){
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float w = paint.measureText(text);//测量整个字符串的长度
        float l = w/text.length();//每个字符所占的长度
        return (int)(lineWidth/l);//每行展示的最多字
    }

    /**
     * 把图片变成圆角
     *
     * @param bitmap 需要修改的图片
     * @param pixels 圆角的弧度
     * @return 圆角图片
     */
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output;
        Matrix m = new Matrix();
        // A scale of 1 keeps the shader matrix at identity, so the source is drawn at its own size
        // into an output of the same dimensions.
        m.setScale(1.0f, 1.0f);
        output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        paint.setShader(shader);

        final RectF rect = new RectF(0, 0, width, height);

        // Only the rounded rectangle is painted. The ARGB_8888 output starts transparent, so the
        // cut-off corners stay transparent.
        canvas.drawRoundRect(rect, pixels, pixels, paint);
        return output;
    }


    /**
     * Slashes become dashes, then the leading yyyy-MM-dd part is parsed and formatted again. This
     * pads single-digit months and days and drops any trailing time, because parse(String) stops
     * at the end of the matched prefix. Returns null for null or empty input; if parsing fails,
     * the string with slashes replaced is shown as it is.
     */
    private String getYMDTime(String postDate) {
        if (TextUtils.isEmpty(postDate)) {
            return null;
        }
        String dateString = postDate.replace("/", "-");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        try {
            Date date = f.parse(dateString);
            return f.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Keeps the caller's list object rather than a copy; a null list is accepted and shows as
     * empty through getCount.
     */
    public void setList(List<ArticleEntity> articleEntityList1) {
        this.articleEntityList = articleEntityList1;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvTop;
        TextView tvTitle;
        TextView tvContent;
        TextView tvContent1;
        TextView tvTime;
        ImageView ivImage;
    }
}
