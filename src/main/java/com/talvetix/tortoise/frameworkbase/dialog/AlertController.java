/*
 * Builds the content of a custom dialog window in two phases. The setters and AlertParams.apply
 * only store the title, message, button texts with their listeners, a custom view and list data.
 * installContent later inflates the basic_dialog layout and fills the top, bottom and content
 * panels from those stored values. The button and list listener classes read the package-private
 * listener, dialog and list fields. Only setTitle touches a live view, so the other setters must
 * run before installContent to have any effect.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvetix.tortoise.R;

/**
 * 对话框控制器
 * 
 */
public class AlertController {
    private final Window window;
    /**
     * Handed to every user callback, and dismissed by the three button listeners after a press.
     */
    final DialogInterface dialog;
    private TextView titleView;
    private CharSequence title;
    private CharSequence message;
    private TextView messageView;
    private CharSequence positiveText;
    private Button positiveButton;
    private CharSequence neutralText;
    private Button neutralButton;
    private CharSequence negativeText;
    private Button negativeButton;
    private View customView;
    private ListAdapter adapter;
    /**
     * -1 means no list row is pre-checked; setupContent only checks a row when this is above -1.
     */
    private int checkedItem = -1;
    private ListView listView;
    private View[] customViews;
    /**
     * Message padding in pixels, computed once in the constructor.
     */
    private int padding;

    /**
     * Package-private so the button listener classes can invoke them; a null listener only skips
     * the callback, and the dialog is still dismissed.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener neutralListener;
    DialogInterface.OnClickListener negativeListener;

    /**
     * The padding is 13.3 density-independent units turned into pixels with rounding: at density
     * 2.0, 13.3*2.0+0.5 = 27.1, which is cast to 27; at density 3.0 it is 40.4, so 40.
     */
    public AlertController(Context context, DialogInterface di, Window window) {
        this.dialog = di;
        this.window = window;
        // 设置message的padding
        padding = (int) (13.3 * context.getResources().getDisplayMetrics().density + 0.5);
    }


    /**
     * The window content is replaced with basic_dialog first, so the panel lookups in setupPanels
     * find views of that layout.
     */
    public void installContent() {
        window.setContentView(R.layout.basic_dialog);
        setupPanels();
    }

    private void setupPanels() {
        setupTitle((LinearLayout) window.findViewById(R.id.topPanel));
        setupButtons((LinearLayout) window.findViewById(R.id.bottomPanel));
        setupContent((LinearLayout) window.findViewById(R.id.contentPanel));
    }

    private void setupTitle(LinearLayout topPanel) {
        // A null or empty title leaves the top panel with the visibility the layout gives it, and
        // titleView stays null so setTitle will not touch a view.
        if (title != null && !"".equals(title)) {
            topPanel.setVisibility(View.VISIBLE);
            titleView = (TextView) topPanel.findViewById(R.id.title);
            titleView.setText(title);
        }
    }

    private void setupButtons(LinearLayout bottomPanel) {
        // Each non-null text shows the bottom panel and its button, and attaches a listener that
        // calls the stored callback and then dismisses; a null text leaves that button as the
        // layout has it.
        if (positiveText != null) {
            bottomPanel.setVisibility(View.VISIBLE);
            positiveButton = (Button) bottomPanel.findViewById(R.id.positiveButton);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new PositiveButtonListener(this));
        }
        if (neutralText != null) {
            bottomPanel.setVisibility(View.VISIBLE);
            neutralButton = (Button) bottomPanel.findViewById(R.id.neutralButton);
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setText(neutralText);
            neutralButton.setOnClickListener(new NeutralButtonListener(this));
        }
        if (negativeText != null) {
            bottomPanel.setVisibility(View.VISIBLE);
            negativeButton = (Button) bottomPanel.findViewById(R.id.negativeButton);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new NegativeButtonListener(this));
        }

        // With all three buttons both dividers are hidden. Positive with negative, or positive
        // with neutral, hides divider 1, and neutral with negative hides divider 2. A single
        // button, or none, leaves the dividers untouched.
        if (positiveText != null && neutralText != null && negativeText != null) {
            bottomPanel.findViewById(R.id.dialog_button_divider_1).setVisibility(View.GONE);
            bottomPanel.findViewById(R.id.dialog_button_divider_2).setVisibility(View.GONE);
        } else if (positiveText != null && negativeText != null) {
            bottomPanel.findViewById(R.id.dialog_button_divider_1).setVisibility(View.GONE);
        } else if (positiveText != null && neutralText != null) {
            bottomPanel.findViewById(R.id.dialog_button_divider_1).setVisibility(View.GONE);
        } else if (neutralText != null && negativeText != null) {
            bottomPanel.findViewById(R.id.dialog_button_divider_2).setVisibility(View.GONE);
        }
    }

    private void setupContent(LinearLayout contentPanel) {
        ScrollView scrollView = (ScrollView) contentPanel.findViewById(R.id.scrollView);

        // The message goes into the text view inside the scroll view; on API 21 and above the
        // computed padding is applied to all four sides.
        if (message != null) {
            messageView = (TextView) scrollView.findViewById(R.id.message_text);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            if (Build.VERSION.SDK_INT >= 21) {
                messageView.setPadding(padding, padding, padding, padding);
            }
        }

        // A custom view that is a ListView is taken as the list and goes through the list branch
        // below, replacing any list built by AlertParams. Any other custom view replaces all
        // children of the content panel, including the scroll view that holds the message.
        if (customView != null) {
            if (customView instanceof ListView) {
                listView = (ListView) customView;
            } else {
                contentPanel.removeAllViews();
                contentPanel.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // The list gets the stored adapter and pre-checked row and then replaces everything in the
        // content panel, so a message or non-list custom view is dropped. For example, checkedItem
        // 2 marks the third row checked.
        if (listView != null) {
            if (adapter != null)
                listView.setAdapter(adapter);
            if (checkedItem > -1)
                listView.setItemChecked(checkedItem, true);

            contentPanel.removeAllViews();
            contentPanel.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Extra views are appended after whatever the steps above left in the panel.
        if (customViews != null) {
            for (View view : customViews) {
                contentPanel.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }


    public void setMessage(CharSequence message) {
        this.message = message;
    }



    /**
     * Unlike the other setters, this also updates the title view once installContent has found
     * one.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }
    /**
     * Collects builder input and copies it into an AlertController through apply. List rows and
     * the list view itself are built here, not in the controller.
     */
    public static class AlertParams {
        public CharSequence title;
        public CharSequence message;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener neutralListener;
        public DialogInterface.OnClickListener negativeListener;
        public View view;
        public final Context context;
        public final LayoutInflater inflater;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemClickListener;
        public boolean multiChoice;
        public boolean[] checkedItems;
        /**
         * -1 means no row is pre-checked; the value goes to SingleChoiceAdapter as its selected
         * position and to the controller.
         */
        public int checkedItem = -1;
        public boolean singleChoice;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public int layoutResId = -1;
        /**
         * A null text means that button is not passed to the controller.
         */
        public String positiveText;
        public String neutralText;
        public String negativeText;

        public AlertParams(Context ctx) {
            multiChoice = false;
            singleChoice = false;
            context = ctx;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Only non-null values are passed on, so the controller keeps its defaults for anything
         * not set. A layout inflated here overwrites view, and a list is built when items or an
         * adapter is present.
         */
        public void apply(AlertController dialog) {
            if (title != null && !"".equals(title)) {
                dialog.setTitle(title);
            }

            if (null != positiveText)
                dialog.setPositiveButton(positiveText, positiveListener);

            if (null != neutralText)
                dialog.setNeutralButton(neutralText, neutralListener);

            if (null != negativeText)
                dialog.setNegativeButton(negativeText, negativeListener);

            if (null != message)
                dialog.setMessage(message);

            // Inflation only happens when layoutResId is at least 0x01000000; the default -1 skips
            // it.
            if (layoutResId >= 0x01000000)
                view = inflater.inflate(layoutResId, null);

            if (null != view)
                dialog.setCustomView(view);

            if (items != null || adapter != null)
                createListView(dialog);
        }

        /**
         * Multi-choice uses MultiChoiceAdapter over items and ignores adapter. Otherwise a
         * supplied adapter wins; without one, SingleChoiceAdapter uses the single-choice row
         * layout when singleChoice is set, or the plain item layout if not.
         */
        private void createListView(AlertController dialog) {
            int id = 0;
            ListAdapter listAdapter;
            ListView listView = (ListView) inflater.inflate(R.layout.dialog_listview, null);

            if (multiChoice) {
                listAdapter = new MultiChoiceAdapter(this, context, R.layout.dialog_simple_multi_choice, items,listView);
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            } else {
                id = singleChoice ? R.layout.dialog_simple_single_choice : R.layout.dialog_simple_item;
                listAdapter = adapter != null ? adapter : new SingleChoiceAdapter(context, id, items, checkedItem);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }

            // The adapter and checked row are only stored here; setupContent applies them when the
            // content is installed.
            dialog.adapter = listAdapter;
            dialog.checkedItem = checkedItem;

            // At most one click listener is attached: itemClickListener takes precedence, and
            // multiChoiceListener is used only when itemClickListener is null.
            if (itemClickListener != null) {
                listView.setOnItemClickListener(new SingleChoiceListener(this, dialog));
            } else if (multiChoiceListener != null) {
                listView.setOnItemClickListener(new MultiChoiceListener(this, listView, dialog));
            }
            dialog.listView = listView;
        }
    }
}
