package app.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Handles text fitting and rendering for chart nodes.
 * Manages text breaking, scaling, and multi-line layout.
 */
public class TextFitter {

    /** Maximum number of lines per node */
    private static final int MAX_LINES = 3;
    /** Minimum text scale factor */
    private static final float MIN_TEXT_SCALE = 0.7f;

    public final ChartConfig config;
    public final Paint textPaint = new Paint();
    public final int[] breakIndices = new int[MAX_LINES];
    public int lineCount;
    public float textScale;

    public TextFitter(ChartConfig config, int chartType) {
        this.config = config;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * Draws text along a path, fitting it to the available space.
     * Handles multi-line text with scaling for long names.
     *
     * @param canvas canvas to draw on
     * @param path path to draw text along
     * @param text text to draw
     * @param width available width
     * @param height available height
     */
    public void drawText(Canvas canvas, Path path, String text, float width, float height) {
        if (text.length() <= 0) {
            return;
        }

        // Calculate how many characters per line based on width
        float lineHeight = textPaint.getFontSpacing();
        float textWidth = textPaint.measureText(text);
        // This is how many lines the text would need at full size, capped at MAX_LINES. For
        // example, if the text is 250 wide and the width is 100, the result is 2.5.
        float widthRatio = Math.min(textWidth / width, (float) MAX_LINES);
        float totalHeight = lineHeight * widthRatio;

        // The text only shrinks when the estimated height does not fit, and never below 0.7.
        float scale = totalHeight <= height ? 1.0f : Math.max(height / totalHeight, MIN_TEXT_SCALE);
        // This assumes every character has the same width. For example, 20 characters, text width
        // 200, width 100 and scale 1 give 10 characters per line.
        int charsPerLine = (int) (text.length() * width / (textWidth * scale));

        // Break text into lines
        textScale = 1.0f;
        lineCount = 0;
        int i = 0;
        // At most MAX_LINES breaks are recorded, which keeps breakIndices in range. Any text left
        // after that is dropped.
        while (i + charsPerLine < text.length() && lineCount < MAX_LINES) {
            int end = i + charsPerLine;
            // The search looks for a space at or before end. Finding a space after i means the
            // line breaks at a word boundary.
            int space = text.lastIndexOf(' ', end);

            if (space >= i) {
                breakIndices[lineCount++] = space;
                i = space + 1;
            } else {
                // A word running one or two characters over the line is kept whole and the text is shrunk
                if (text.length() > end + 1 && text.charAt(end + 1) == ' ') {
                    end += 2;
                    textScale = charsPerLine / (charsPerLine + 0.5f);
                } else if (text.length() > end + 2 && text.charAt(end + 2) == ' ') {
                    end += 3;
                    textScale = charsPerLine / (charsPerLine + 1.0f);
                }

                i = end;
                breakIndices[lineCount++] = i;
            }
        }

        // Handle remaining text
        if (i < text.length()) {
            // A leftover of one or two characters is added to the last line, and the text shrinks
            // slightly to make room, rather than starting a new line.
            if (text.length() == i + 1 && lineCount > 0) {
                // Single remaining character
                breakIndices[lineCount - 1] = text.length();
                textScale = charsPerLine / (charsPerLine + 0.5f);
            } else if (text.length() == i + 2 && lineCount > 0) {
                // Two remaining characters
                breakIndices[lineCount - 1] = text.length();
                textScale = charsPerLine / (charsPerLine + 1.0f);
            } else if (lineCount < MAX_LINES) {
                breakIndices[lineCount++] = text.length();
            }
        }

        // Apply text scale to fit more characters
        if (textScale < 1.0f) {
            scale = Math.max(scale * textScale, MIN_TEXT_SCALE);
        }

        // Adjust if text is too tall
        totalHeight = lineHeight * lineCount * scale;
        // If the lines are more than 30% too tall, the last line is removed instead of scaling the
        // text further.
        if (lineCount > 1 && totalHeight > height * 1.3f) {
            lineCount--;
        } else if (height < totalHeight) {
            scale = Math.max(scale * height / totalHeight, MIN_TEXT_SCALE);
        }

        textPaint.setTextSize(config.textSize * scale);

        // Draw lines
        int startIndex = 0;
        // The vertical offset centers the block of lines across the label path. The 0.75 shifts it
        // down by a fraction of a line.
        float yOffset = (0.75f - (lineCount / 2f)) * (scale * lineHeight);
        for (i = 0; i < lineCount; i++) {
            // A break index of 0 can only come from the loop above when charsPerLine is 0, and it
            // stops the drawing.
            if (breakIndices[i] == 0) {
                break;
            }
            String textLine = text.substring(startIndex, breakIndices[i]).trim();
            // Each line is moved perpendicular to the path by one scaled line height.
            canvas.drawTextOnPath(textLine, path, 0, i * lineHeight * scale + yOffset, textPaint);
            startIndex = breakIndices[i];
        }
    }
}
