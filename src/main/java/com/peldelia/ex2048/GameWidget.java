/*
 * Renders a 4x4 board of numbered tiles as sixteen TextViews inside a GridLayout. onMeasure fits
 * the board into a square taken from the parent's size and sets each tile's pixel size, and onDraw
 * paints the rounded cell backgrounds beneath the tiles. updateTiles copies a grid of numbers into
 * the tiles, picks a background by power of two and raises a win dialog on the first 2048.
 * blockLength is the shared state: onMeasure writes it, and initTiles, updateTiles and onDraw read
 * it.
 */
package com.peldelia.ex2048;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public class GameWidget extends GridLayout {

    Context context;
    TextView[][] tiles;
    int blockLength;//size of block in px
    Paint paint;
    /**
     * Side of the square board in px, four blocks plus 14 px, recomputed on every measure.
     */
    int sideLength;
    Boolean reached2048 = false;

    public GameWidget(Context context, AttributeSet attrs) { //Constructor 1.
        super(context, attrs);
        this.context = context;
        initTiles();
    }

    public GameWidget(Context context) {    //Constructor 2.
        super(context);
        this.context = context;
        initTiles();
    }

    public GameWidget(Context context, AttributeSet attrs, int defStyle) {    //Constructor 3.
        super(context, attrs, defStyle);
        this.context = context;
        initTiles();
    }

    /**
     * Multiplies by the display density, e.g. 150 dp at density 3.0 is 450 px.
     */
    public float dpToPixels(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    public void initTiles() {
        Log.e("ini", "asd");
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.tileBg));

        // Tiles are indexed [x][y] and added with y varying fastest; the cell each one lands in
        // follows the GridLayout's column count and orientation.
        tiles = new TextView[4][4];

        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                tiles[x][y] = new TextView(context);
                tiles[x][y].setText("");

                tiles[x][y].setTextColor(getResources().getColor(R.color.white));
                tiles[x][y].setTextSize(25);
                tiles[x][y].setTypeface(null, Typeface.BOLD);
                tiles[x][y].setGravity(Gravity.CENTER);
                tiles[x][y].setIncludeFontPadding(false);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // A 1 px margin on every side leaves 2 px between neighbours, matching the
                // blockLength + 2 stride used in onDraw.
                params.setMargins(1, 1, 1, 1);
                tiles[x][y].setLayoutParams(params);

                // Constructors run this before any measure pass, so blockLength is still 0 here;
                // onMeasure sets the real size later.
                tiles[x][y].setWidth(blockLength);
                tiles[x][y].setHeight(blockLength);

                this.addView(tiles[x][y]); //adding tiles to gridwidget
            }
        }

    }

    /**
     * data must be at least 4x4, indexed [x][y] (column, then row), and 0 marks an empty cell.
     */
    public void updateTiles(int[][] data) {
        int x, y;
        Log.e("data", data.toString());
        for (x = 0; x < 4; x++) {
            for (y = 0; y < 4; y++) {
                if (data[x][y] == 0) {
                    // Empty cells are hidden and cleared, so the rounded backgrounds drawn by
                    // onDraw show through.
                    tiles[x][y].setVisibility(View.INVISIBLE);
                    tiles[x][y].setBackgroundResource(R.drawable.roundcorner);
                    tiles[x][y].setText("");
                } else {
                    tiles[x][y].setText(Integer.toString(data[x][y]));

                    // exp is the base-2 logarithm cut down to an int, e.g. 16 gives 4.
                    int exp = (int) (Math.log(data[x][y]) / Math.log(2));
                    // Only blocks under 100 px change text size: 1024 and above (exp over 9) get
                    // 20 sp and the rest 25 sp, while larger blocks keep whatever size they
                    // already have.
                    if (blockLength < 100) {
                        if (exp > 9) {
                            tiles[x][y].setTextSize(20);
                        } else
                            tiles[x][y].setTextSize(25);
                    }

                    // Backgrounds cycle every five powers: 2 gives rc1, 4 rc2, 8 rc3, 16 rc4, 32
                    // (remainder 0) the default rc6, and 64 starts again at rc1.
                    switch (exp % 5) {
                        case 1:
                            tiles[x][y].setBackgroundResource(R.drawable.rc1);
                            Log.d("", "HELLO 1" + data[x][y]);
                            break;
                        case 2:
                            tiles[x][y].setBackgroundResource(R.drawable.rc2);
                            Log.d("", "HELLO 2" + data[x][y]);
                            break;
                        case 3:
                            tiles[x][y].setBackgroundResource(R.drawable.rc3);
                            Log.d("", "HELLO 3" + data[x][y]);
                            break;
                        case 4:
                            tiles[x][y].setBackgroundResource(R.drawable.rc4);
                            Log.d("", "HELLO 4" + data[x][y]);
                            break;
                        case 5:
                            tiles[x][y].setBackgroundResource(R.drawable.rc5);
                            Log.d("", "HELLO 5" + data[x][y]);
                            break;
                        default:
                            tiles[x][y].setBackgroundResource(R.drawable.rc6);
                            Log.d("", "HELLO 6" + data[x][y]);
                            break;
                    }

                    // The flag is set before the dialog opens, so a second 2048 later in this
                    // pass, or in any later update, opens no further dialog for this widget.
                    if (data[x][y] == 2048 && !reached2048) {
                        reached2048 = true;
                        showWinDialog();
                    }

                    tiles[x][y].setVisibility(View.VISIBLE);

                    Log.d("Hello", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    Log.d("Hello", "Block Length " + blockLength);
                }
            }
        }


    }

    /**
     * Needs the constructor's context to be one that can host a dialog; the Continue button's
     * listener is given this widget.
     */
    public void showWinDialog() {
        // AlertDialog builder instance to build the alert dialog
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Set the alert dialog icon
        alertDialog.setIcon(R.drawable.info);
        // Set the alert dialog title
        alertDialog.setTitle("Congratulations!!");
        // Set the alert dialog message
        alertDialog.setMessage("You have reached the target score!!");

        // Set the Continue Button
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Continue", new WidgetDismissListener(this));
        // Display the alert dialog on the screen
        alertDialog.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int small = blockLength;
        int big = blockLength + 2;
        int i, j;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.gridColor));

        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(10f);
        paint1.setColor(getResources().getColor(R.color.gridColor));

        // Draws the roundcorner drawable once per cell with a stride of blockLength + 2, starting
        // 5 px in, and each box comes out blockLength square. With blockLength 100, cell (1,0)
        // spans left 107 to right 207 and top 5 to bottom 105.
        Drawable d = context.getResources().getDrawable(R.drawable.roundcorner); //this is the background of the boxes
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
                d.setBounds(big * i + 5, big * j + 5, big * i + 7 + small - 2, big * j + 5 + 2 + small - 2);
                d.draw(canvas);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //calculating size of GameWidget
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Subtracts 150 dp plus 70 px from the offered height; a width over 1000 px then loses 100
        // px before the smaller side is taken.
        int height = MeasureSpec.getSize(heightMeasureSpec) - ((int) dpToPixels(150) + 70);
        Log.e("before width", "" + width);
        Log.e("before height", "" + MeasureSpec.getSize(heightMeasureSpec));
        if(width>1000)
            width=width-100;
        // Example: 1080 x 1920 px at density 3.0 gives height 1920 - 520 = 1400 and width 980. The
        // side is 980, blockLength is (980 - 14) / 4 = 241, and the side is then recomputed as 241
        // * 4 + 14 = 978.
        sideLength = Math.min(width, height);
        blockLength = (sideLength - 14) / 4;
        sideLength = blockLength * 4 + 14;


        // Tiles are resized on every pass so they follow the new blockLength.
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                tiles[x][y].setWidth(blockLength);
                tiles[x][y].setHeight(blockLength);
            }
        }

        Log.e("side,blockLen", "" + sideLength + blockLength);
        Log.e("width", "" + width);
        Log.e("this.getHeight", "" + this.getHeight());
        Log.e("this.getWidth", "" + this.getWidth());
        Log.e("height", "" + height);
        // Replaces the size set by super.onMeasure with the square side.
        setMeasuredDimension(sideLength, sideLength);

    }
}
