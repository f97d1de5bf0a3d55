package app.ui

/** The feed's comment sheet under the name that its loaders and tasks give it: [CommentSection]. */
typealias CommentPanel = CommentSection
