/*
 * Single TextWatcher reused by several screens. The kind code chosen at construction decides what
 * each finished edit does, and the target object is cast to the type that kind needs. Only
 * afterTextChanged does work; the other two callbacks switch on kind with no cases and return at
 * once.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.binding.SearchBinding;
import com.dy.app.ContestSubmitActivity;
import com.dy.app.SearchActivity;
import com.dy.app.StudioActivity;

import kotlin.jvm.internal.Ref;

public final class MultiTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public MultiTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0 and 3 refresh screen state, kind 1 renews a request id, kind 2 toggles the clear
        // button, and kinds 4 and above copy the text into a field.
        switch (kind) {
            case 0:
                ((ContestSubmitActivity) target).updateSubmitState();
                return;
            case 1:
                ((Ref.ObjectRef) target).element = ApiClient2.newRequestId();
                return;
            case 2:
                SearchBinding searchBinding = ((SearchActivity) target).searchBinding;
                if (searchBinding != null) {
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE; a null Editable counts as
                    // length 0, so the button is hidden.
                    searchBinding.clearButton.setVisibility((editable != null ? editable.length() : 0) > 0 ? 0 : 8);
                    return;
                } else {
                    a1.g_2.h("b");
                    throw null;
                }
            case 3:
                ((StudioActivity) target).refreshQuote();
                ((StudioActivity) target).refreshMaterialChips();
                return;
            case 4:
                String text = editable != null ? editable.toString() : null;
                ((FormFields) target).label = text != null ? text : "";
                return;
            default:
                // Any kind other than 0 to 4 lands here and casts target to ItemSpec.
                String content = editable != null ? editable.toString() : null;
                ((ItemSpec) target).value = content != null ? content : "";
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
        }
    }

    // Per-case text change hooks; all of them do nothing.
    private final void beforeContestText(int start, int count, int after, CharSequence text) {}
    private final void onContestText(int start, int count, int after, CharSequence text) {}
    private final void beforeRequestText(int start, int count, int after, CharSequence text) {}
    private final void onRequestText(int start, int count, int after, CharSequence text) {}
    private final void beforeSearchText(int start, int count, int after, CharSequence text) {}
    private final void onSearchText(int start, int count, int after, CharSequence text) {}
    private final void beforeStudioText(int start, int count, int after, CharSequence text) {}
    private final void onStudioText(int start, int count, int after, CharSequence text) {}
    private final void beforeFormText(int start, int count, int after, CharSequence text) {}
    private final void onFormText(int start, int count, int after, CharSequence text) {}
    private final void beforeSpecText(int start, int count, int after, CharSequence text) {}
    private final void onSpecText(int start, int count, int after, CharSequence text) {}
}
