/*
 * Builds a custom title bar by inflating a fixed layout into itself, then offers setters for the
 * left and right icons, the centre text and the background. Both constructors run the same four
 * steps in a fixed order: inflate and read the styled color, look up the child views, wire the two
 * clickable areas, then apply the default look. Taps on the left and right areas go to the one
 * OnTitleClickListener held by the bar.
 */
package com.melvozo.yangyi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvozo.yangyi.R;

public class TopBar extends RelativeLayout{

    /**
     * The layout is attached to this bar, so the inflate call returns the bar itself, and looking
     * up children on view or on this finds the same views.
     */
    private View view;
    private OnTitleClickListener mOnTitleClickListener ;
    private ImageView mLeftImageView ,mRightImageView;
    private TextView mContentTextView;
    private LinearLayout title_img_layout , title_logo_layout;
    /**
     * Background read from the TopBar_topBarBackgroundColor attribute, yellow when the attribute
     * is absent; only the no-argument setBackgroudTopBar applies it.
     */
    private int  color;
    private RelativeLayout title_relativelayout;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.mOnTitleClickListener = onTitleClickListener;
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the title text does not shift when an
     * icon is hidden.
     */
    public void setLeftVisibility(boolean isShow){
        if(isShow){
            mLeftImageView.setVisibility(View.VISIBLE);
        }else{
            mLeftImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightVisibility(boolean isShow){
        if(isShow){
            mRightImageView.setVisibility(View.VISIBLE);
        }else{
            mRightImageView.setVisibility(View.INVISIBLE);
        }
    }

    public TopBar(Context context, AttributeSet attrs,
                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating must come first: initView finds children in the inflated layout, and the click
        // and look steps then use those views.
        initTypedArray(context, attrs);
        initView();
        initOnClick();
        initTopSetting();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initView();
        initOnClick();
        initTopSetting();
    }

    private void initTopSetting() {
        // This runs after the styled color was read, so the bar starts orange whatever
        // topBarBackgroundColor says. The text is white at size 15, which setTextSize treats as
        // scaled pixels.
        setBackgroudTopBar(getResources().getColor(R.color.orange));
        setContentTextColor(Color.WHITE);
        setContentTextSize(15);
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.main_layout_title, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        color  = typedArray.getColor(R.styleable.TopBar_topBarBackgroundColor, Color.YELLOW);
        typedArray.recycle();
    }

    public void setBackgroudTopBar() {
        title_relativelayout.setBackgroundColor(color);
    }

    public void setBackgroudTopBar(int color){
        title_relativelayout.setBackgroundColor(color);
    }

    private void initView() {
        mLeftImageView = (ImageView)view.findViewById(R.id.title_logo);
        mRightImageView = (ImageView)view.findViewById(R.id.title_img);
        title_relativelayout = (RelativeLayout) view.findViewById(R.id.title_relativelayout);
        mContentTextView = (TextView)findViewById(R.id.title_content);
        title_logo_layout = (LinearLayout)findViewById(R.id.title_logo_layout);
        title_img_layout = (LinearLayout)findViewById(R.id.title_img_layout);
    }

    /**
     * Index 0 shows both icons and clears the text. Indexes 1 and 2 both hide the icons and show
     * titleContent, and any other index changes nothing. For example, setTitleContent(1, "Orders")
     * hides both icons and shows Orders.
     */
    public void setTitleContent(int index , String titleContent){
        if(index == 0){
            mLeftImageView.setVisibility(View.VISIBLE);
            mRightImageView.setVisibility(View.VISIBLE);
            mContentTextView.setText("");
        }
        if(index == 1){
            mLeftImageView.setVisibility(View.INVISIBLE);
            mRightImageView.setVisibility(View.INVISIBLE);
            mContentTextView.setText(titleContent);
        }
        if(index == 2){
            mLeftImageView.setVisibility(View.INVISIBLE);
            mRightImageView.setVisibility(View.INVISIBLE);
            mContentTextView.setText(titleContent);
        }
    }

    public void setLeftImage(int resourceid) {
        mLeftImageView.setImageResource(resourceid);
    }

    public void setRightImage(int resourceid) {
        mRightImageView.setImageResource(resourceid);
    }

    public void setContentText(String content) {
        mContentTextView.setText(content);
    }

    public void setContentTextSize(int size) {
        mContentTextView.setTextSize(size);
    }

    public void setContentTextColor(int color) {
        mContentTextView.setTextColor(color);
    }

    /**
     * Clicks land on the layouts around the icons, not on the icons themselves. Set a listener
     * before either area is tapped, because each handler calls it directly.
     */
    public void initOnClick(){
        title_logo_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTitleClickListener.onLeftClick();
            }
        });
        title_img_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTitleClickListener.onRightClick();
            }
        });
    }

    public static interface OnTitleClickListener {
        public void onLeftClick();
        public void onRightClick();
    }
}
