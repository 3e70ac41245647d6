/*
 * Models one connection point of a layout widget for a constraint solver. An anchor links to a
 * target anchor with a margin, plus an optional second margin used when the target's owner has
 * visibility 8. The target keeps a set of the anchors pointing at it, so notifyDependents can push
 * updates to their owners. canConnectTo decides which type pairings are allowed, connectTo records
 * a link on both sides, and reset undoes it. A resolved position can be cached, and one
 * SolverVariable is reused per anchor.
 */
package app.constraint;

import grouping.WidgetGroupUpdater;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import solver.AnchorTypes;
import solver.SolverVariable;
import names.AnchorNames;
import linear.LinearSystem;

public final class LayoutAnchor {

    public final int type;
    public final ConstraintWidget owner;
    public LayoutAnchor target;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE means no second margin is set, in which case getEffectiveMargin uses
     * margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public boolean valueSet;
    public int value;
    public SolverVariable resolutionNode;
    /**
     * Holds the anchors whose target is this one. The set is created on the first connection and
     * set back to null when the last one leaves, so null means none.
     */
    public HashSet dependents = null;

    public LayoutAnchor(ConstraintWidget owner, int type) {
        super();
        this.owner = owner;
        this.type = type;
    }

    public final void connect(LayoutAnchor target, int margin) {
        connectTo(target, margin, Integer.MIN_VALUE, false);
    }

    /**
     * A null target is treated as a disconnect and reports success, and forceConnection skips the
     * type check. On success, this anchor joins the target's dependents set, so connecting twice
     * to the same target adds it only once.
     */
    public final boolean connectTo(LayoutAnchor target, int margin, int goneMargin, boolean forceConnection) {
        boolean connected;
        if (target == null) {
            reset();
            connected = true;
        } else if (!forceConnection && !canConnectTo(target)) {
            connected = false;
        } else {
            this.target = target;
            if (target.dependents == null) {
                target.dependents = new HashSet();
            }
            HashSet dependents = this.target.dependents;
            if (dependents != null) {
                dependents.add(this);
            }
            this.margin = margin;
            this.goneMargin = goneMargin;
            connected = true;
        }
        return connected;
    }

    public final void notifyDependents(int orientation, LinearSystem system, ArrayList group) {
        HashSet dependents = this.dependents;
        if (dependents != null) {
            Iterator iterator = dependents.iterator();
            while (iterator.hasNext()) {
                LayoutAnchor anchor = (LayoutAnchor) iterator.next();
                // Each dependent's owner is passed to WidgetGroupUpdater.update. A HashSet gives
                // no iteration order, so these updates run in no fixed sequence.
                WidgetGroupUpdater.update(anchor.owner, orientation, group, system);
            }
        }
    }

    /**
     * Returns 0 when no value was set, so an unresolved anchor and a real 0 look alike; check
     * valueSet when that matters.
     */
    public final int getResolvedValue() {
        if (this.valueSet) {
            return this.value;
        }
        return 0;
    }

    public final int getEffectiveMargin() {
        // An owner with visibility 8 contributes no margin. Otherwise goneMargin applies only when
        // it is set and the target's owner has visibility 8. For example, margin 16 with
        // goneMargin 4 gives 4 against such a target and 16 otherwise.
        boolean gone = owner.visibility == 8;
        if (!gone) {
            int gm = goneMargin;
            if (gm != Integer.MIN_VALUE) {
                LayoutAnchor target = this.target;
                if (target == null || target.owner.visibility != 8) {
                    return margin;
                } else {
                    return gm;
                }
            } else {
                return margin;
            }
        } else {
            return 0;
        }
    }

    public final LayoutAnchor getTargetAnchor() {
        // Indices below are those returned by AnchorTypes.getAnchorType, not the raw type codes
        int anchorType = AnchorTypes.getAnchorType(type);
        // Each side gives the opposite side of the same owner.
        if (anchorType == 1) return owner.right;
        if (anchorType == 2) return owner.bottom;
        if (anchorType == 3) return owner.left;
        if (anchorType == 4) return owner.top;
        // These indices have no matching side anchor and yield null. Any unlisted index throws.
        if ((anchorType == 0) || (anchorType == 5)
                || (anchorType == 6) || (anchorType == 7)
                || (anchorType == 8)) {
            return null;
        }
        throw new AssertionError(AnchorNames.name(this.type));
    }

    public final boolean hasVisibleDependent() {
        boolean visible;
        HashSet dependents = this.dependents;
        if (dependents == null) {
            visible = false;
        } else {
            Iterator iterator = dependents.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                LayoutAnchor anchor = (LayoutAnchor) iterator.next();
                // Returns true as soon as any dependent's getTargetAnchor result is connected. A
                // null or exhausted dependents set gives false.
                if (anchor.getTargetAnchor().isConnected()) {
                    return true;
                }
            } while (true);
            visible = false;
        }
        return visible;
    }

    public final boolean isConnected() {
        return target != null;
    }

    public final boolean canConnectTo(LayoutAnchor target) {
        boolean canConnect;
        if (target == null) {
            return false;
        }
        int myType = type;
        ConstraintWidget targetOwner = target.owner;
        int targetType = target.type;
        if (targetType == myType) {
            // Type 6 anchors of the same type need a baseline on both widgets
            canConnect = myType != 6
                    || (targetOwner.hasBaseline && owner.hasBaseline);
        } else {
            // Cases are indices from AnchorTypes.getAnchorType; targetType is compared as a raw type code
            switch (AnchorTypes.getAnchorType(myType)) {
                // These indices never connect to a different type; same-type pairs are decided
                // above.
                case 0:
                case 7:
                case 8:
                    {
                        canConnect = false;
                        break;
                    }
                case 1:
                case 3:
                    {
                        boolean compatible = (targetType == 2) || (targetType == 4);
                        canConnect = compatible;
                        // A ConstraintHelper target also accepts one more raw type code that
                        // ordinary widgets reject.
                        if (targetOwner instanceof ConstraintHelper) {
                            canConnect = compatible || (targetType == 8);
                        }
                        break;
                    }
                case 2:
                case 4:
                    {
                        boolean compatible = (targetType == 3) || (targetType == 5);
                        canConnect = compatible;
                        if (targetOwner instanceof ConstraintHelper) {
                            canConnect = compatible || (targetType == 9);
                        }
                        break;
                    }
                case 5:
                    canConnect = (targetType != 2)
                            && (targetType != 4);
                    break;
                case 6:
                    {
                        canConnect = (targetType != 6)
                                && (targetType != 8)
                                && (targetType != 9);
                        break;
                    }
                default:
                    throw new AssertionError(AnchorNames.name(myType));
            }
        }
        return canConnect;
    }

    public final void reset() {
        LayoutAnchor anchor = target;
        if (anchor != null) {
            // The target's set is dropped once it empties, keeping null as the only empty form.
            // This anchor's own dependents set is cleared too, and the margins and resolved value
            // return to their defaults.
            HashSet dependents = anchor.dependents;
            if (dependents != null) {
                dependents.remove(this);
                if (target.dependents.size() == 0) {
                    target.dependents = null;
                }
            }
        }
        dependents = null;
        target = null;
        margin = 0;
        goneMargin = Integer.MIN_VALUE;
        valueSet = false;
        value = 0;
    }

    /**
     * The first call creates the variable, and later calls reset it in place instead of replacing
     * it.
     */
    public final void ensureResolutionNode() {
        SolverVariable node = this.resolutionNode;
        if (node == null) {
            resolutionNode = new SolverVariable(1);
        } else {
            node.reset();
        }
    }

    public final void setResolvedValue(int value) {
        this.value = value;
        valueSet = true;
    }

    @Override
    public String toString() {
        return owner.debugName + ":" + AnchorNames.name(type);
    }
}
