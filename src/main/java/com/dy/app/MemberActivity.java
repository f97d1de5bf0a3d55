/*
 * Drives a membership and wallet screen. onCreate inflates the layout, collects every required
 * view into a MemberBinding, attaches the fixed button listeners and calls loadMembership, which
 * launches a MembershipLoader coroutine. showMembership takes a JSON payload and fills the status,
 * wallet and pending-order views, then rebuilds the plans container through addNote and
 * addPlanButton. The lazy creditMode flag picks either a credit-purchase layout or a
 * tier-and-plans layout. binding must be assigned before any method that reads it, and
 * showMembership also stores topupUrl and topupYuan for later use by the card button.
 */
package com.dy.app;

import kotlin.collections.IntIterator;

import app.binding.MemberBinding;
import app.util.ViewFinder;

import app.ui.MultiActionClickListener;
import app.ui.ActionClickListener2;
import app.ui.PublishClickListener;
import app.ui.MembershipLoader;
import app.ui.LabelFormatter;
import app.ui.ExposureTracker;
import app.ui.SwitchSupplier;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import runtime.Checks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import app.common.Session;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.CommonUtils;

public final class MemberActivity extends BaseActivity {
    /**
     * Assigned only at the end of onCreate, after every required view was found; showMembership,
     * addNote, addPlanButton and showMessage all dereference it, so they must not run before that
     * point.
     */
    public MemberBinding binding;
    /**
     * Kept non-null from construction onward; showMembership replaces it with the payload's value,
     * and an empty string hides the buy-card button and hint.
     */
    public String topupUrl;
    /**
     * Zero until a payload arrives; a positive value is written into the buy-card button label by
     * showMembership.
     */
    public int topupYuan;
    public boolean isLoading;

    /**
     * Wrapped in Lazy so the SwitchSupplier runs once, on the first getValue, and later reads
     * reuse the cached Boolean; the three reads in showMembership therefore always agree within
     * and across calls.
     */
    public final Lazy creditMode;

    public MemberActivity() {
        super();
        SwitchSupplier supplier = new SwitchSupplier(1, this);
        this.creditMode = LazyKt.lazy(supplier);
        this.topupUrl = "";
    }

    /**
     * Binds views, wires listeners, then starts loading, in that order, so that anything the
     * loader triggers finds binding already assigned.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and without attaching; the root is later cast to LinearLayout,
        // so the layout's top element must be one or the cast at the end throws
        // ClassCastException.
        View view = getLayoutInflater().inflate(2131558433, null, false);
        // Tracks which required view is being looked up, for the error message below
        int missingId = 2131361885;
        TextView backButton = (TextView) ViewFinder.findView(2131361885, view);
        if (backButton != null) {
            // Before each lookup missingId is moved to the ID about to be searched, so when a
            // lookup returns null the nested ifs all fall through and the error below names
            // exactly that view.
            missingId = 2131361907;
            TextView buyCardButton = (TextView) ViewFinder.findView(2131361907, view);
            if (buyCardButton != null) {
                missingId = 2131361908;
                TextView cardHint = (TextView) ViewFinder.findView(2131361908, view);
                if (cardHint != null) {
                    missingId = 2131361921;
                    EditText cardCodeInput = (EditText) ViewFinder.findView(2131361921, view);
                    if (cardCodeInput != null) {
                        missingId = 2131362179;
                        TextView messageText = (TextView) ViewFinder.findView(2131362179, view);
                        if (messageText != null) {
                            missingId = 2131362219;
                            LinearLayout pendingBox = (LinearLayout) ViewFinder.findView(2131362219, view);
                            if (pendingBox != null) {
                                missingId = 2131362220;
                                TextView pendingCancelButton = (TextView) ViewFinder.findView(2131362220, view);
                                if (pendingCancelButton != null) {
                                    missingId = 2131362221;
                                    TextView pendingPayButton = (TextView) ViewFinder.findView(2131362221, view);
                                    if (pendingPayButton != null) {
                                        missingId = 2131362222;
                                        TextView pendingText = (TextView) ViewFinder.findView(2131362222, view);
                                        if (pendingText != null) {
                                            missingId = 2131362224;
                                            TextView perksNote = (TextView) ViewFinder.findView(2131362224, view);
                                            if (perksNote != null) {
                                                missingId = 2131362226;
                                                LinearLayout plansContainer = (LinearLayout) ViewFinder.findView(2131362226, view);
                                                if (plansContainer != null) {
                                                    missingId = 2131362244;
                                                    TextView redeemButton = (TextView) ViewFinder.findView(2131362244, view);
                                                    if (redeemButton != null) {
                                                        missingId = 2131362324;
                                                        TextView statusText = (TextView) ViewFinder.findView(2131362324, view);
                                                        if (statusText != null) {
                                                            missingId = 2131362398;
                                                            TextView walletText = (TextView) ViewFinder.findView(2131362398, view);
                                                            if (walletText != null) {
                                                                // Only reached when all fourteen lookups succeeded,
                                                                // which is the condition for building the binding.
                                                                LinearLayout root = (LinearLayout) view;
                                                                this.binding = new MemberBinding(root, backButton, buyCardButton,
                                                                        cardHint, cardCodeInput, messageText, pendingBox,
                                                                        pendingCancelButton, pendingPayButton, pendingText,
                                                                        perksNote, plansContainer, redeemButton, statusText,
                                                                        walletText);
                                                                // The content view is set before listeners are
                                                                // attached, and loadMembership comes last so its
                                                                // coroutine runs against a complete binding.
                                                                setContentView(root);
                                                                Log.d("DYPERF", "MemberActivity onCreate");
                                                                MemberBinding b = this.binding;
                                                                // The back, redeem and buy-card buttons each get
                                                                // their own ActionClickListener2 instance, told
                                                                // apart only by the integer argument 0, 1 or 2.
                                                                ActionClickListener2 backClick = new ActionClickListener2(this, 0);
                                                                ((TextView) b.backButton).setOnClickListener(backClick);
                                                                MemberBinding b1 = this.binding;
                                                                ActionClickListener2 redeemClick = new ActionClickListener2(this, 1);
                                                                ((TextView) b1.redeemButton).setOnClickListener(redeemClick);
                                                                MemberBinding b2 = this.binding;
                                                                ActionClickListener2 buyCardClick = new ActionClickListener2(this, 2);
                                                                ((TextView) b2.buyCardButton).setOnClickListener(buyCardClick);
                                                                this.loadMembership();
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form so the failure
        // message is readable; the exception is thrown instead of returning with no content view.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Each call launches a separate coroutine on the activity's lifecycleScope, which cancels it
     * when the activity is destroyed, so a late result cannot touch a destroyed screen.
     */
    public final void loadMembership() {
        MembershipLoader loader = new MembershipLoader(this, null);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loader);
    }

    /**
     * Static and given the activity explicitly; it reads every field with org.json's opt methods,
     * so a missing key yields an empty string, zero, false or null instead of an exception.
     */
    public static final void showMembership(MemberActivity activity, JSONObject payload) {
        String tier = payload.optString("tier");
        long expiresAt = payload.optLong("expiresAt");
        MemberBinding b = activity.binding;
        // Starts as the credit-mode label, which is used unchanged only when creditMode is true;
        // in the other mode one of three tier labels overwrites it.
        String status = "\ud83d\udc8e \u5145\u503c\u79ef\u5206";
        if (((Boolean) activity.creditMode.getValue()).booleanValue()) {
            ((TextView) b.statusText).setText((CharSequence) status);
        } else {
            // A missing tier reads as an empty string and falls through to the last fallback
            // label.
            if (Checks.areEqual(tier, "lifetime")) {
                status = "\ud83d\udc51 \u4f60\u5df2\u7ecf\u662f\u6c38\u4e45\u4f1a\u5458";
            } else {
                // A monthly tier shows its expiry only when expiresAt is positive, treated as
                // epoch milliseconds and formatted as yyyy-MM-dd in the default time zone; a
                // monthly tier with 0 gets the fallback label.
                if (Checks.areEqual(tier, "monthly") && expiresAt > 0L) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String dateText = formatter.format(new Date(expiresAt));
                    status = "\ud83d\udcc6 \u6708\u5ea6\u4f1a\u5458\uff0c\u5230\u671f\uff1a" + dateText;
                } else {
                    status = "\u8fd8\u4e0d\u662f\u4f1a\u5458";
                }
            }
            ((TextView) b.statusText).setText((CharSequence) status);
        }
        MemberBinding b1 = activity.binding;
        // walletYuan is shown as the server sent it, with "0.00" when absent; credits defaults to
        // 0.
        String walletYuan = payload.optString("walletYuan", "0.00");
        int credits = payload.optInt("credits");
        StringBuilder builder = new StringBuilder("\u4f59\u989d \u00a5");
        builder.append(walletYuan).append("\u3000\u79ef\u5206 ").append(credits);
        String wallet = builder.toString();
        ((TextView) b1.walletText).setText((CharSequence) wallet);
        String targetUrl = payload.optString("topupUrl");
        Checks.checkNotNullExpressionValue("optString(...)", targetUrl);
        activity.topupUrl = targetUrl;
        activity.topupYuan = payload.optInt("topupYuan");
        boolean cardEnabled = payload.optBoolean("cardEnabled");
        // The card button and its hint share one visibility: both show only when cardEnabled is
        // true and a non-empty topupUrl came back, so an enabled card with no URL stays hidden.
        boolean showCard = cardEnabled && activity.topupUrl.length() > 0;
        MemberBinding b2 = activity.binding;
        int visibility = showCard ? View.VISIBLE : View.GONE;
        ((TextView) b2.buyCardButton).setVisibility(visibility);
        MemberBinding b3 = activity.binding;
        int hintVisibility = showCard ? View.VISIBLE : View.GONE;
        ((TextView) b3.cardHint).setVisibility(hintVisibility);
        MemberBinding b4 = activity.binding;
        // With topupYuan 30 the label embeds 30; zero or a negative value falls back to the
        // generic label without an amount.
        String buttonText = activity.topupYuan > 0
                ? "\u53bb\u4e70 \u00a5" + activity.topupYuan + " \u7684\u5145\u503c\u5361"
                : "\u53bb\u4e70\u5145\u503c\u5361";
        ((TextView) b4.buyCardButton).setText((CharSequence) buttonText);
        // With a pending object the box is shown and the pay button is always wired; payable only
        // dims it to alpha 0.4 and is passed to PublishClickListener, so the listener decides what
        // a non-payable tap does.
        JSONObject pending = payload.optJSONObject("pending");
        if (pending != null) {
            MemberBinding b5 = activity.binding;
            ((LinearLayout) b5.pendingBox).setVisibility(View.VISIBLE);
            boolean payable = pending.optBoolean("payable");
            MemberBinding b6 = activity.binding;
            float alpha = payable ? 1.0f : 0.4f;
            ((TextView) b6.pendingPayButton).setAlpha(alpha);
            MemberBinding b7 = activity.binding;
            // The non-payable text inserts shortYuan as sent; the final text is a header line, the
            // order's desc, then this snippet.
            String snippet = payable
                    ? "\n\u4f59\u989d\u5df2\u7ecf\u591f\u4e86\uff0c\u53ef\u4ee5\u76f4\u63a5\u4ed8\u6389"
                    : "\n\u8fd8\u5dee \u00a5" + pending.optString("shortYuan") + "\uff08\u94b1\u6ca1\u6709\u6263\uff0c\u8865\u591f\u5c31\u81ea\u52a8\u4e70\u597d\uff09";
            String finalText = "\u6709\u4e00\u7b14\u672a\u4ed8\u5b8c\u7684\u8ba2\u5355\n" + pending.optString("desc") + snippet;
            ((TextView) b7.pendingText).setText((CharSequence) finalText);
            MemberBinding b8 = activity.binding;
            PublishClickListener paySub = new PublishClickListener(payable, activity, pending, 0);
            ((TextView) b8.pendingPayButton).setOnClickListener(paySub);
            MemberBinding b9 = activity.binding;
            // Cancel reuses the listener class from onCreate, with index 3.
            ActionClickListener2 cancellation = new ActionClickListener2(activity, 3);
            ((TextView) b9.pendingCancelButton).setOnClickListener(cancellation);
        } else {
            MemberBinding b10 = activity.binding;
            ((LinearLayout) b10.pendingBox).setVisibility(View.GONE);
        }
        MemberBinding b11 = activity.binding;
        ((LinearLayout) b11.plansContainer).removeAllViews();
        if (((Boolean) activity.creditMode.getValue()).booleanValue()) {
            MemberBinding b12 = activity.binding;
            TextView label = (TextView) b12.cardHint;
            // In credit mode the hint text is replaced with step instructions, but its visibility
            // was already decided by showCard above.
            String stepGuide = "\u7b2c 1 \u6b65\uff1a\u53bb\u53d1\u5361\u5e73\u53f0\u4e70\u4e00\u5f20\u5145\u503c\u5361\n\u7b2c 2 \u6b65\uff1a\u628a\u5361\u53f7\u7c98\u5230\u4e0b\u9762\u5151\u6362\uff0c\u4f59\u989d\u5230\u8d26\u540e\u81ea\u52a8\u4e70\u597d\u79ef\u5206";
            label.setText((CharSequence) stepGuide);
            // The default rate is 0.25, giving creditsPerYuan round(1/0.25) = 4; a rate of 0 gives
            // Infinity, which Math.round turns into Long.MAX_VALUE.
            double yuanPerCreditRaw = payload.optDouble("yuanPerCredit", 0.25);
            JSONArray creditPresets = payload.optJSONArray("creditPresets");
            long creditsPerYuan = Math.round(1.0 / yuanPerCreditRaw);
            String rateNote = "\u7528\u4f59\u989d\u4e70\u79ef\u5206\uff0c1 \u5143 = " + creditsPerYuan + " \u79ef\u5206\u3002\u4f59\u989d\u4e0d\u591f\u7684\u8bdd\u5148\u5728\u4e0b\u9762\u5151\u4e00\u5f20\u5145\u503c\u5361\u3002";
            activity.addNote(rateNote);
            JSONObject rankBonus = payload.optJSONObject("rankBonus");
            // pct is the bonus percentage used for every preset below; with no rankBonus it is 0
            // and no bonus is shown.
            int pct = rankBonus != null ? rankBonus.optInt("pct") : 0;
            JSONArray table = rankBonus != null ? rankBonus.optJSONArray("table") : null;
            // The rank note is added only when rankBonus has a non-empty table, which also
            // guarantees rankBonus is non-null below.
            if (table != null && table.length() != 0) {
                IntProgression indices = RangesKt.until(0, table.length());
                ArrayList<JSONObject> pieces = new ArrayList<>();
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    JSONObject piece = table.optJSONObject(((IntIterator) it).nextInt());
                    if (piece != null) {
                        pieces.add(piece);
                    }
                }
                // Non-null table entries are joined with " · ", with no limit because the limit is
                // -1, each formatted by LabelFormatter.PERCENT_LABEL.
                String levels = CollectionsKt.joinToString(pieces, " \u00b7 ", "", "", -1, "...", LabelFormatter.PERCENT_LABEL);
                JSONObject nextRank = rankBonus.optJSONObject("next");
                int pctValue = rankBonus.optInt("pct");
                String bonusNote;
                // With a positive percentage the note shows the rank label and percentage, a
                // monthly-remaining suffix unless unlimited is true, a next-rank line when next
                // exists, and finally the joined levels.
                if (pctValue > 0) {
                    String rankLabel = rankBonus.optString("label");
                    boolean unlimited = rankBonus.optBoolean("unlimited");
                    String monthlySuffix = unlimited
                            ? ""
                            : "\uff08\u672c\u6708\u8fd8\u80fd\u591a\u9001 " + rankBonus.optInt("monthLeft") + " \u79ef\u5206\uff09";
                    String nextSnippet = nextRank != null
                            ? "\n\u518d\u6da8 " + nextRank.optString("needScore") + " \u5206\u5347\u5230" + nextRank.optString("label") + "\uff0c\u591a\u9001 " + nextRank.optInt("pct") + "%"
                            : "";
                    bonusNote = "\ud83c\udfc5 \u4f60\u662f" + rankLabel + "\u6bb5\u4f4d\uff0c\u4e70\u79ef\u5206\u591a\u9001 " + pctValue + "%" + monthlySuffix + nextSnippet + "\n\u6bb5\u4f4d\u52a0\u8d60\uff1a" + levels;
                } else {
                    String progressNote = "";
                    if (nextRank != null) {
                        String currentLabel = rankBonus.optString("label");
                        // An empty current label is replaced by a fixed fallback label before the
                        // progress line is built.
                        String displayLabel = currentLabel.length() == 0 ? "\u9752\u94dc" : currentLabel;
                        progressNote = "\n\u4f60\u73b0\u5728\u662f" + displayLabel + "\uff0c\u518d\u6da8 " + nextRank.optString("needScore") + " \u5206\u5347\u5230" + nextRank.optString("label");
                    }
                    bonusNote = "\ud83c\udfc5 \u793e\u533a\u6bb5\u4f4d\u5230\u9ec4\u91d1\u53ca\u4ee5\u4e0a\uff0c\u4e70\u79ef\u5206\u591a\u9001\uff1a" + levels + progressNote;
                }
                String previousNote = bonusNote;
                if (previousNote != null) {
                    activity.addNote(previousNote);
                }
            }
            // presetCount is 0 when creditPresets is missing, so the loop body, and its non-null
            // check, only run with a real array.
            int presetCount = creditPresets != null ? creditPresets.length() : 0;
            int index = 0;
            while (index < presetCount) {
                Checks.checkNotNull(creditPresets);
                int yuan = creditPresets.optInt(index);
                // Entries that are missing, non-numeric or not positive read as 0 or less and add
                // no button.
                if (yuan > 0) {
                    // For yuan 50 at 0.25 per credit: base = floor(50/0.25) = 200; with pct 10,
                    // bonus = 200*10/100 = 20, so the text shows "200 + 20"; the id is "c:50" and
                    // the button is highlighted because yuan equals 50. With pct 0 the "+" part is
                    // omitted.
                    int baseCredits = (int) Math.floor(yuan / yuanPerCreditRaw);
                    int bonusCredits = (baseCredits * pct) / 100;
                    String planId = "c:" + yuan;
                    String priceText = "\u00a5" + yuan;
                    StringBuilder creditsBuilder = new StringBuilder();
                    creditsBuilder.append(baseCredits).append(bonusCredits > 0 ? " + " + bonusCredits : "").append(" \u79ef\u5206");
                    String creditsDisplay = creditsBuilder.toString();
                    activity.addPlanButton(priceText, creditsDisplay, planId, yuan == 50);
                }
                index++;
            }
        } else {
            // A lifetime member gets a single note and no purchase buttons.
            if (Checks.areEqual(tier, "lifetime")) {
                activity.addNote("\u4f60\u5df2\u7ecf\u662f\u6c38\u4e45\u4f1a\u5458\uff0c\u4e0d\u7528\u518d\u4e70\u4e86\u3002");
            } else {
                JSONObject upgrade = payload.optJSONObject("upgrade");
                // The upgrade button comes first, is always highlighted and uses the id "upgrade";
                // its price gets an extra suffix when isOldUser is true.
                if (upgrade != null) {
                    int upgradeYuan = upgrade.optInt("yuan");
                    StringBuilder upgradeLabel = new StringBuilder();
                    upgradeLabel.append("\u5347\u7ea7\u6c38\u4e45\u4f1a\u5458");
                    String upgradePrice = "\u00a5" + upgradeYuan + (upgrade.optBoolean("isOldUser") ? "\uff08\u8001\u7528\u6237\u4e13\u5c5e\u4ef7\uff09" : "");
                    activity.addPlanButton(upgradeLabel.toString(), upgradePrice, "upgrade", true);
                }
                JSONArray plans = payload.optJSONArray("plans");
                int planCount = plans != null ? plans.length() : 0;
                // Each non-null plan becomes a button with its label, price and id; null entries
                // are skipped.
                for (int planIndex = 0; planIndex < planCount; planIndex++) {
                    Checks.checkNotNull(plans);
                    JSONObject planObj = plans.optJSONObject(planIndex);
                    if (planObj != null) {
                        String planName = planObj.optString("label");
                        String planPriceText = "\u00a5" + planObj.optInt("yuan");
                        String planIdValue = planObj.optString("id");
                        // A plan is highlighted only when no upgrade offer exists and its id is
                        // "lifetime", so at most the upgrade button or lifetime plans carry the
                        // highlight.
                        boolean isHighlight = upgrade == null && Checks.areEqual(planObj.optString("id"), "lifetime");
                        activity.addPlanButton(planName, planPriceText, planIdValue, isHighlight);
                    }
                }
            }
        }
        // telegramPerks defaults to true; the perks note is made visible only outside credit mode
        // when the flag is false, and nothing here hides it again on a later call.
        boolean telegramPerks = payload.optBoolean("telegramPerks", true);
        if (!((Boolean) activity.creditMode.getValue()).booleanValue() && !telegramPerks) {
            MemberBinding b13 = activity.binding;
            ((TextView) b13.perksNote).setVisibility(View.VISIBLE);
            MemberBinding b14 = activity.binding;
            String details = "\u8bf4\u660e\uff1a\u4f1a\u5458\u7fa4\u548c\u4e13\u5c5e\u9891\u9053\u5728 Telegram \u91cc\uff0c\u7528\u90ae\u7bb1\u6ce8\u518c\u7684\u8d26\u53f7\u8fdb\u4e0d\u53bb\u3002App \u5185\u7684\u5168\u90e8\u4f1a\u5458\u529f\u80fd\u4e0d\u53d7\u5f71\u54cd\u3002";
            ((TextView) b14.perksNote).setText((CharSequence) details);
        }
    }

    /**
     * Appends a plain 14sp line to the end of the plans container, colored from R.color.gray1
     * resolved against the current theme; calls therefore appear in the order made.
     */
    public final void addNote(String line) {
        MemberBinding b = this.binding;
        TextView note = new TextView(this);
        note.setText(line);
        note.setTextSize(14.0f);
        TextView textView = note;
        int colorResId = R.color.gray1;
        Resources textResources = textView.getResources();
        int resolvedColor = textResources.getColor(colorResId, getTheme());
        note.setTextColor(resolvedColor);
        ((LinearLayout) b.plansContainer).addView(note);
    }

    /**
     * Builds one full-width plan button and appends it to the plans container; id and title go to
     * the click listener, and highlight only changes the background drawable.
     */
    public final void addPlanButton(String title, String subtitle, String id, boolean highlight) {
        TextView button = new TextView(this);
        StringBuilder builder = new StringBuilder();
        // Title and subtitle are joined by an ideographic space into one line of text.
        builder.append(title).append("\u3000").append(subtitle);
        String buttonText = builder.toString();
        button.setText(buttonText);
        button.setTextSize(16.0f);
        int textColorResId = R.color.white;
        Resources buttonResources = button.getResources();
        int textColor = buttonResources.getColor(textColorResId, getTheme());
        button.setTextColor(textColor);
        // Gravity 17 is Gravity.CENTER, centering the text both ways.
        button.setGravity(17);
        int backgroundResId = highlight ? R.drawable.corner_pk : R.drawable.corner15;
        button.setBackgroundResource(backgroundResId);
        // Sizes are given in dp and converted with the display density, truncated by the int cast:
        // at density 2.75, 50*2.75 = 137.5 becomes 137px high and 10*2.75 = 27.5 becomes a 27px
        // bottom margin.
        float density = getResources().getDisplayMetrics().density;
        int heightPx = (int) (50 * density);
        // A width of -1 is LayoutParams.MATCH_PARENT, so each button spans the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, heightPx);
        float bottomMarginDensity = getResources().getDisplayMetrics().density;
        params.bottomMargin = (int) (10 * bottomMarginDensity);
        TextView buttonView = button;
        LinearLayout.LayoutParams layoutParams = params;
        buttonView.setLayoutParams(layoutParams);
        // The listener gets this activity, the plan id, the title and the integer 2.
        MultiActionClickListener listener = new MultiActionClickListener(this, id, title, 2);
        buttonView.setOnClickListener(listener);
        MemberBinding b = this.binding;
        ((LinearLayout) b.plansContainer).addView(buttonView);
    }

    /**
     * Makes the message view visible and sets its text; a null reason still shows the view, with
     * empty text.
     */
    public final void showMessage(String reason) {
        MemberBinding b = this.binding;
        int visibility = View.VISIBLE;
        ((TextView) b.messageText).setVisibility(visibility);
        MemberBinding b1 = this.binding;
        String text = reason != null ? reason : "";
        ((TextView) b1.messageText).setText(text);
    }

    /**
     * Logs whether the activity is finishing before handing off to the superclass.
     */
    @Override
    public final void onDestroy() {
        String status = "MemberActivity onDestroy  isFinishing=" + this.isFinishing();
        Log.d("DYPERF", status);
        super.onDestroy();
    }

    /**
     * ExposureTracker is reset first, then the shared preferences are cleared, then AuthActivity
     * is started and this task's affinity stack is finished.
     */
    public static final void logout(MemberActivity activity) {
        ExposureTracker.reset();
        SharedPreferences storage = Session.prefs;
        // Session.prefs must be initialised before logout; otherwise Checks.throwUninitialized is
        // called with "sp".
        if (storage == null) {
            Checks.throwUninitialized("sp");
            throw null;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the cleared state is visible to AuthActivity without blocking this thread.
        storage.edit().clear().apply();
        Intent intent = new Intent(activity, AuthActivity.class);
        activity.startActivity(intent);
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, so Back cannot return to member screens after logout.
        activity.finishAffinity();
    }

}
