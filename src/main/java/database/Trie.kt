package database

import app.database.KanaClassifier

/**
 * A prefix tree of the kana syllables (with and without the "$" mark of a kana study id). The
 * words written with a syllable are far too many to list, so the item details list none for
 * them.
 */
object Trie {
    private class Node {
        val children = HashMap<Char, Node>()
        var end = false
    }

    private val root: Node by lazy {
        val node = Node()
        for (syllable in KanaClassifier.kanaSyllables) {
            insert(node, syllable)
            insert(node, "$syllable$")
        }
        node
    }

    private fun insert(root: Node, word: String) {
        var node = root
        for (c in word) node = node.children.getOrPut(c) { Node() }
        node.end = true
    }

    @JvmStatic
    fun contains(word: String): Boolean {
        var node = root
        for (c in word) node = node.children[c] ?: return false
        return node.end
    }
}
