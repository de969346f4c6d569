/*
 * A numeric EditText that never draws its own text; onDraw skips super and instead paints six
 * rounded square boxes in a row, with one dot per typed digit. The length filter caps the text at
 * mPasswordLength. onTextChanged stores the current length, redraws, and notifies
 * OnInputEndListener when the text reaches that length. Under wrap_content, onMeasure sizes the
 * view to fit the row of boxes, and clear() goes through the same text-change path.
 */
package com.welbebex.brezze.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.welbebex.brezze.R;

@SuppressLint("AppCompatCustomView")
public class PassWordView extends EditText {
    private Paint mLinePaint; //线画笔
    private Paint mFillPaint;  //填充画笔
    /**
     * Stroke width in pixels; onMeasure also adds twice this to the wrap_content height.
     */
    private int mLineWidth = 1;
    /**
     * Side of each square box in pixels, 35dp, so 70 px at density 2.
     */
    private int mWidth;    //密码框框宽
    private int mPasswordSpace; //密码间距
    private int mPasswordLength;    //密码长度输入框个数
    /**
     * Set only in onTextChanged; drawPassword draws this many dots.
     */
    private int mPasswordTextLength;    //输入长度
    private Paint mPasswordPaint;   //密码画笔
    private OnInputEndListener onInputEndListener;  //输入完成回调

    public PassWordView(Context context) {
        this(context, null);
    }

    public PassWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);  //设置背景色为透明。
        mLinePaint = new Paint();   //线画笔
        mLinePaint.setColor(getResources().getColor(R.color.white));
        mLinePaint.setStrokeWidth(mLineWidth); // 设置宽度
        mLinePaint.setAntiAlias(true);  //抗据齿
        mLinePaint.setStyle(Paint.Style.FILL);  //充实
        mFillPaint = new Paint();  //填充画笔
        mFillPaint.setColor(getResources().getColor(R.color.color_333333));
        mFillPaint.setStrokeWidth(mLineWidth);
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.STROKE);  //描边
        mPasswordPaint = new Paint();   //密码画笔
        mPasswordPaint.setColor(Color.BLACK);
        mPasswordPaint.setStrokeWidth((int) (getResources().getDisplayMetrics().density * 24.0F));
        mWidth = (int) (getResources().getDisplayMetrics().density * 35.0F);
        mPasswordSpace = (int) (getResources().getDisplayMetrics().density * 10.0F);
        mPasswordLength = 6;
        setInputType(InputType.TYPE_CLASS_NUMBER);  //键入类型，设置为数字
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCursorVisible(false);
        // Limits the text to mPasswordLength characters, so there are never more dots than boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPasswordLength)});   //输入长度限制
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Box i starts at x = i*(mWidth+mPasswordSpace): at density 2, box 2 spans 180 to 250 px.
        // mLinePaint (FILL style) paints the box solid, then mFillPaint (STROKE style) outlines it
        // 1 px inside that area.
        for (int i = 0; i < mPasswordLength; i++) {
            int radius = (int) (getResources().getDisplayMetrics().density * 3.0F);//设置圆角弧度
            //画线
            canvas.drawRoundRect(i * mWidth + i * mPasswordSpace, 0, i * mWidth + i * mPasswordSpace + mWidth, mWidth, radius, radius, mLinePaint);
            //填充矩形
            canvas.drawRoundRect(i * mWidth + i * mPasswordSpace + 1, 1
                    , i * mWidth + i * mPasswordSpace + mWidth - 1
                    , mWidth - 1, radius, radius, mFillPaint);
        }
        drawPassword(canvas);   //画密码圆点
    }

    private void drawPassword(Canvas canvas) {
        // Dot centres sit at mWidth/2 + i*(mWidth+mPasswordSpace), using integer division: at
        // density 2 that is 35, 125, 215 px, with a 5dp radius.
        float y = mWidth / 2;  //Y中点坐标
        float x = mWidth / 2;
        for (int i = 0; i < mPasswordTextLength; i++) {
            //依次绘制圆心坐标，半径，画笔
            canvas.drawCircle(x + (mWidth + mPasswordSpace) * i
                    , y, (int) (getResources().getDisplayMetrics().density * 5.0F), mPasswordPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  //返回值为实际测量值
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec); //返回值为模式
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // With wrap_content at density 2, the width is 6*70 + 5*20 = 520 px and the height is 70 +
        // 2 = 72 px; other modes keep the size from the spec.
        if (widthModel == MeasureSpec.AT_MOST) {  //wrap_content时按密码框计算
            widthSize = mWidth * mPasswordLength + (mPasswordLength - 1) * mPasswordSpace;
        }
        if (heightModel == MeasureSpec.AT_MOST) {
            heightSize = mWidth + mLineWidth * 2;
        }
        setMeasuredDimension(widthSize, heightSize);    //设置view的宽高
    }

    /**输入完成长度清空*/
    public void clear() {
        // Setting empty text runs onTextChanged, which resets the dot count to 0.
        setText("");
        invalidate();
    }

    /**返回输入内容*/
    public String getWords() {
        return getText().toString();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        //输入文字发生改变回调 ，正在输入。
        mPasswordTextLength = text.toString().length();
        // This fires on every change that ends at full length, so deleting a digit and typing it
        // again calls the listener a second time.
        if (mPasswordLength == mPasswordTextLength) {
            if (onInputEndListener != null) {
                //接口回调对象输入结束
                onInputEndListener.onInputEnd(text.toString());
            }
        }
        invalidate();
    }

    public interface OnInputEndListener {
        void onInputEnd(String words);  //字符串类型返回
    }

    public void setOnInputEndListener(OnInputEndListener onInputEndListener) {
        this.onInputEndListener = onInputEndListener;
    }
}
