/*
 * Value holder for one wardrobe entry. equals, hashCode and toString all use the seven fields.
 * favorited is the only field that can change after construction, and changing it changes equals
 * and hashCode. An instance kept in a HashSet or used as a HashMap key can no longer be found
 * after its favorited value is toggled.
 */
package app.ui;

public final class WardrobeItem {
    public final String itemId;
    public final String title;
    public final String imageUrl;
    public final int favCount;
    public final int useCount;
    public boolean favorited;
    public final boolean locked;

    public WardrobeItem(String itemId, String title, String imageUrl, int favCount, int useCount, boolean favorited, boolean locked) {
        super();
        this.itemId = itemId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.favCount = favCount;
        this.useCount = useCount;
        this.favorited = favorited;
        this.locked = locked;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof WardrobeItem)) {
            return false;
        }

        // Fields are compared in declaration order: the three strings, then the two counts, then
        // the two flags. The first mismatch returns false.
        if (!a1.g_2.a(this.itemId, ((WardrobeItem) other).itemId)) {
            return false;
        }

        if (!a1.g_2.a(this.title, ((WardrobeItem) other).title)) {
            return false;
        }

        if (!a1.g_2.a(this.imageUrl, ((WardrobeItem) other).imageUrl)) {
            return false;
        }

        if (this.favCount != ((WardrobeItem) other).favCount) {
            return false;
        }

        if (this.useCount != ((WardrobeItem) other).useCount) {
            return false;
        }

        if (this.favorited != ((WardrobeItem) other).favorited) {
            return false;
        }

        if (this.locked != ((WardrobeItem) other).locked) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order as h = h*31 + field. Booleans contribute 1231
        // for true and 1237 for false. itemId, title and imageUrl are dereferenced directly, so a
        // null in any of them makes hashCode throw NullPointerException.
        return Boolean.hashCode(this.locked) + ((Boolean.hashCode(this.favorited) + ((Integer.hashCode(this.useCount) + ((Integer.hashCode(this.favCount) + ((this.itemId.hashCode() * 31 + 0 + this.title.hashCode()) * 31 + this.imageUrl.hashCode()) * 31) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The labels are shortened (id, img, favs, uses, fav), so this text does not match the
        // field names one-to-one.
        return "WardrobeItem(id=" + this.itemId + ", title=" + this.title + ", img=" + this.imageUrl + ", favs=" + this.favCount + ", uses=" + this.useCount + ", fav=" + this.favorited + ", locked=" + this.locked + ")";
    }
}
