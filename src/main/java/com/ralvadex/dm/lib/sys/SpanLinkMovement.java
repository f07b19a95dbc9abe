/*
 * Moves keyboard focus and touch presses between the ClickableSpans of a TextView and, when a link
 * is activated, opens the single URL given at construction with an ACTION_VIEW intent, whichever
 * span was chosen. Key handlers try moveLinkSelection first and fall back to normal scrolling when
 * it finds nothing, using direction codes 1 for activate, 2 for previous and 3 for next.
 * FROM_BELOW marks text that gained focus backward so the first move starts from the end.
 */
package com.ralvadex.dm.lib.sys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpanLinkMovement extends ScrollingMovementMethod {

    private final Context context;
	private final String url;

    public SpanLinkMovement(Context context, String url) {
        this.context = context;
		this.url = url;
    }

    public boolean canSelectArbitrarily () {
        return true;
    }
    
	/**
	 * Only an unmodified first key-down of Center or Enter tries to activate the selected link;
	 * other keys go to the scrolling handler.
	 */
	protected boolean handleMovementKey (TextView widget,
                                         Spannable buffer,
                                         int keyCode,
                                         int movementMetaState,
                                         KeyEvent event) {
    	boolean stop = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getRepeatCount() == 0 && moveLinkSelection(1, widget, buffer)) {
                	break;
                }
            }
            // fall through
        default:
        	stop = super.handleMovementKey (widget, buffer, keyCode, movementMetaState, event);
        }
        return stop;
    }

    protected boolean up (TextView widget,
                          Spannable buffer) {
        // Up and left both move to the previous link (2), down and right to the next (3);
        // scrolling applies only when no link is found that way.
        if (moveLinkSelection(2, widget, buffer)) {
            return true;
        }

        return super.up(widget, buffer);
    }

    protected boolean down (TextView widget, Spannable buffer) {
        if ( moveLinkSelection(3, widget, buffer)) {
            return true;
        }

        return super.down(widget, buffer);
    }

    protected boolean left (TextView widget, Spannable buffer) {
        if (moveLinkSelection(2, widget, buffer)) {
            return true;
        }

        return super.left(widget, buffer);
    }

    protected boolean right (TextView widget, Spannable buffer) {
        if (moveLinkSelection(3, widget, buffer)) {
            return true;
        }

        return super.right(widget, buffer);
    }
    
    private boolean moveLinkSelection(int direction, TextView widget, Spannable buffer) {
        boolean ret = false;
        Layout layout = widget.getLayout();
        // Limits candidates to the visible lines: from the line at scrollY to the line at the
        // bottom edge less vertical padding.
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int areatop = widget.getScrollY();
        int areabot = areatop + widget.getHeight() - padding;
        int linetop = layout.getLineForVertical(areatop);
        int linebot = layout.getLineForVertical(areabot);
        int first = layout.getLineStart(linetop);
        int last = layout.getLineEnd(linebot);
        ClickableSpan[] candidates = buffer.getSpans(first, last, ClickableSpan.class);
        int a = Selection.getSelectionStart(buffer);
        int b = Selection.getSelectionEnd(buffer);
        int selstart = Math.min(a, b);
        int selend = Math.max(a, b);
        // With no selection, text focused from below starts at its end, so a move to the previous
        // link picks the last visible one.
        if (selstart < 0) {
        	if (buffer.getSpanStart(FROM_BELOW) >= 0) {
        		selend = selstart = buffer.length();
        	}
		}

        // A selection past the visible text becomes MAX_VALUE and one before it -1, with start
        // equal to end, so either direction then chooses among all visible links.
        if (selstart > last) {
        	selend = Integer.MAX_VALUE;
        	selstart = Integer.MAX_VALUE;
        }
        if (selend < first) {
        	selend = -1;
        	selstart = -1;
        }
        switch (direction) {
        case 1: {
			// Activation needs a non-empty selection covering exactly one link.
			if (selstart != selend) {
				ClickableSpan[] links = buffer.getSpans(selstart, selend, ClickableSpan.class);
				if (links.length == 1) {
					hit();
				}
			}
			break;
        }
        case 2: {
        	int bestStart = -1;
        	int bestEnd = -1;
        	for (int i = 0; i < candidates.length; i++) {
				int end = buffer.getSpanEnd(candidates[i]);
				// Previous: among links ending before the selection end, or all when start equals
				// end, the one ending last wins.
				if (end < selend || selstart == selend) {
					if (end > bestEnd) {
						bestStart = buffer.getSpanStart(candidates[i]);
						bestEnd = end;
					}
				}
			}
        
        	if (bestStart >= 0) {
        		// Anchor at the link end and focus at its start, the reverse of the forward case.
        		Selection.setSelection(buffer, bestEnd, bestStart);
        		ret = true;
        	}
        	break;
        }
        case 3: {
        	int bestStart = Integer.MAX_VALUE;
			int bestEnd = Integer.MAX_VALUE;
			for (int i = 0; i < candidates.length; i++) {
				int start = buffer.getSpanStart(candidates[i]);
				// Next: among links starting after the selection start, or all when start equals
				// end, the earliest wins; e.g. links at 5 and 20 with selection 5 to 9 give 20.
				if (start > selstart || selstart == selend) {
					if (start < bestStart) {
						bestEnd = buffer.getSpanEnd(candidates[i]);
						bestStart = start;
					}
				}
			}
		
			if (bestEnd < Integer.MAX_VALUE) {
				Selection.setSelection(buffer, bestStart, bestEnd);
				ret = true;
			}
			break;
        }
        }

        return ret;
    }
    
    /**
     * A NoCopySpan, so the marker does not travel with copied text.
     */
    private static Object FROM_BELOW = new NoCopySpan.Concrete();

    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to layout coordinates by removing padding and adding scroll
            // before finding the character offset.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                // Down selects the first link under the finger and up opens the URL; both consume
                // the event.
                if (action == MotionEvent.ACTION_UP) {
                	hit();
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                                           buffer.getSpanStart(links[0]),
                                           buffer.getSpanEnd(links[0]));
                }
                return true;
            } else {
                // A touch off any link clears the selection before normal scrolling handles the
                // event.
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

	private void hit() {
		try {
			// Opens the constructor's url rather than anything taken from the span; a missing
			// handler app is ignored.
			this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// no app can open the link
		}
	}

	/**
	 * Clears selection and the from-below marker when the text is attached.
	 */
	public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
        text.removeSpan(FROM_BELOW);
    }

    public void onTakeFocus (TextView view, Spannable text, int dir) {
        Selection.removeSelection(text);

        // Backward focus means the user arrived from below, so the marker tells moveLinkSelection
        // to start from the end of the text.
        if ((dir & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(FROM_BELOW, 0, 0, Spannable.SPAN_POINT_POINT);
        } else {
            text.removeSpan(FROM_BELOW);
        }
    }
}
