package app.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.dy.app.GridActivity
import com.dy.app.MainActivity
import kotlinx.coroutines.launch

/**
 * "保存" of a favourite-folder picker: the ticked folders of [fids] go to the server. From the
 * feed (FavoriteTask) the post is filed into them; from a folder's grid (FolderPickerTask) the
 * item moves to them. Nothing ticked puts it back into the default folder.
 */
class FolderSaveListener private constructor(
    private val fids: List<String>,
    private val chosen: BooleanArray,
    private val save: (ArrayList<String>) -> Unit,
) : DialogInterface.OnClickListener {

    constructor(fids: MutableList<String>, activity: MainActivity, item: FeedItem, chosen: BooleanArray, kind: Int) :
        this(fids, chosen, { picked -> activity.lifecycleScope.launch { saveFavoritesCoroutine(picked, item.pid, activity) } })

    constructor(fids: MutableList<String>, activity: GridActivity, chosen: BooleanArray, contentId: String) :
        this(fids, chosen, { picked ->
            activity.lifecycleScope.launch { MoveItemsTask(contentId, ArrayList<Any?>(picked), activity).invokeSuspend() }
        })

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val picked = ArrayList<String>()
        for (i in fids.indices) if (chosen[i]) picked.add(fids[i])
        save(picked)
    }
}
