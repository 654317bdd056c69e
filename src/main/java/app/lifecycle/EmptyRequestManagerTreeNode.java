/*
 * Request-manager tree node with no descendants. getDescendants returns Java's immutable empty
 * set, so callers cannot add to it.
 */
package app.lifecycle;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * 位于 RequestManager 树结构的空节点
 */
public final class EmptyRequestManagerTreeNode implements RequestManagerTreeNode {

    @Override
    public Set<RequestManager> getDescendants() {

        // 不实现任何功能，即空节点
        return Collections.emptySet();
    }
}
