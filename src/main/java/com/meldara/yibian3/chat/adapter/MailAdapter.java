/*
 * Supplies rows for a mail list, each showing the sender avatar, an HTML title, optional HTML
 * content with smiley spans, a relative time and an optional picture or video thumbnail. The
 * constructor initialises the shared smiley parser before getView can use it. getView reuses
 * recycled rows through the holder stored in the row's tag and resets every optional view's
 * visibility from the mail, since a reused row keeps the previous mail's state.
 */
package com.meldara.yibian3.chat.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.model.Mail;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.log.LogUtil;

import java.util.List;

/**
 * 邮件列表Adapter
 */
public final class MailAdapter extends BaseAdapter
{
    private static final String TAG = "MailAdapter";

    private Activity context;
    private Resources resources;
    private LayoutInflater inflater;
    SmileyParser parser;

    List<Mail> list;

    /**
     * The inflater is supplied by the caller rather than taken from the activity.
     */
    public MailAdapter(Activity _context, LayoutInflater inflater, List<Mail> list)
    {
        super();
        this.context = _context;
        this.list = list;

        resources = context.getResources();
        this.inflater = inflater;

        // init must precede getInstance; if either throws, the error is logged and parser is left
        // null.
        try {
            SmileyParser.init(context);
            parser = SmileyParser.getInstance();

        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Position is returned as the id, so ids are not stable when mails are added or removed.
        return position;
    }

    static class ViewHolder
    {
        @BindView(R.id.mail_user_avatar)  SimpleDraweeView mailUserAvatar;
        @BindView(R.id.mail_title)  TextView mailTitle;
        @BindView(R.id.mail_content)  TextView mailContent;
        @BindView(R.id.mail_time)  TextView mailTime;
        @BindView(R.id.main_image_view)  SimpleDraweeView mainImageView;
        @BindView(R.id.mail_video_mask) ImageView mailVideoMask;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        try
        {
            Mail mail = list.get(position);
            ViewHolder viewHolder;
            if (convertView == null)
            {
                // attachToRoot is false so the row gets the list's layout params while the
                // ListView itself attaches it.
                convertView = inflater.inflate(R.layout.item_mail, parent, false);//初始化
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
                viewHolder = (ViewHolder) convertView.getTag();

            // Fresco loads the avatar from the mail's URI string into the drawee view.
            viewHolder.mailUserAvatar.setImageURI(mail.getAvatar());
            // The flag-taking fromHtml overload exists only from API 24; older devices use the
            // one-argument form, and the title is rendered as styled text either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.mailTitle.setText(Html.fromHtml(mail.getTitle(), 319));

            } else
                viewHolder.mailTitle.setText(Html.fromHtml(mail.getTitle()));

            // Null or empty content hides the view with GONE so it takes no space in the row.
            if (mail.getContent() != null && mail.getContent().length() > 0)
            {
                viewHolder.mailContent.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viewHolder.mailContent.setText(Html.fromHtml(mail.getContent(), 319));

                } else
                    viewHolder.mailContent.setText(Html.fromHtml(mail.getContent()));

                // Reading the text back from the view returns the styled result of fromHtml, so
                // smiley spans are added on top of the HTML formatting rather than on the raw
                // markup.
                CharSequence charSequence = parser.addSmileySpans(viewHolder.mailContent.getText());
                viewHolder.mailContent.setText(charSequence); // 执行前必须执行setText()

            }
            else
                viewHolder.mailContent.setVisibility(View.GONE);
            // The time is shown relative to now, computed from the mail's creation time.
            viewHolder.mailTime.setText(TimeUtil.getRelativeTimeString(mail.getCreateTime()));

            // Info type 2 shows the video thumbnail with the mask over it when a thumbnail URL is
            // set; any other type always hides the mask and shows the picture only when its URL is
            // non-null.
            if(mail.getInfoType()==2)
            {
                  if(mail.getVideoThumbUrl()!=null) {
                      viewHolder.mainImageView.setVisibility(View.VISIBLE);
                      viewHolder.mainImageView.setImageURI(mail.getVideoThumbUrl());
                      viewHolder.mailVideoMask.setVisibility(View.VISIBLE);
                  }
                  else
                      viewHolder.mainImageView.setVisibility(View.GONE);
            }
            else {
                viewHolder.mailVideoMask.setVisibility(View.GONE);
                if (mail.getPicUrl() != null) {
                    viewHolder.mainImageView.setVisibility(View.VISIBLE);
                    viewHolder.mainImageView.setImageURI(mail.getPicUrl());
                }
                else
                    viewHolder.mainImageView.setVisibility(View.GONE);
            }

        }
        catch (Exception ex)
        {
            // A failure part way through leaves the row partly filled; it is logged and the row is
            // still returned.
            LogUtil.error(ex);
        }

        return convertView;
    }
}
