/*
 * Stores a row's terms in three parallel slot arrays: the variable id, its coefficient, and the
 * index of the following slot, chained from head and ending at -1. put sets a coefficient, add
 * accumulates one and drops terms that cancel, remove unlinks a term, and substitute combines
 * these to eliminate another row's basic variable. Every insert raises the variable's usageCount
 * and calls addToRow. Removals lower usageCount and call removeFromRow when propagate is set.
 * Variables are looked up by id in the items array of the system object.
 */
package solver;

import app.db.DownloadHistoryDao;

import java.util.Arrays;

/**
 * Coefficients of a row's variables, kept as a linked list over parallel arrays
 * in ascending variable id order.
 */
public final class LinkedVariableRow {

    public final LinearRow owner;

    /**
     * Only its items array is used, read as an array of SolverVariable indexed by variable id.
     */
    public final DownloadHistoryDao system;

    /**
     * Number of linked terms; every walk also stops after this many steps.
     */
    public int currentSize = 0;

    /**
     * Current array length, doubled whenever no free slot can be found.
     */
    public int capacity = 8;

    public int[] variables = new int[8];

    /**
     * For each slot, the index of the next slot in the chain, or -1 at the end.
     */
    public int[] previousVariables = new int[8];

    public float[] values = new float[8];

    /**
     * Slot of the first term, which has the smallest id, or -1 when the row is empty.
     */
    public int head = -1;

    /**
     * Until the arrays fill, this is the highest slot handed out so far. Once isFull is set, it is
     * the slot most recently freed by remove, which is reused first.
     */
    public int tail = -1;

    /**
     * Once set, new terms reuse freed slots instead of taking the next unused one.
     */
    public boolean isFull = false;

    public LinkedVariableRow(LinearRow owner, DownloadHistoryDao downloadHistoryDao) {
        this.owner = owner;
        this.system = downloadHistoryDao;
    }

    /**
     * Adds value to the variable's coefficient. Values strictly between -0.001 and 0.001 are
     * ignored and create no term.
     */
    public final void add(SolverVariable solverVariable, float value, boolean propagate) {
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        int i = this.head;
        LinearRow row = this.owner;
        // On an empty list the term goes into slot 0 as head. tail advances only while the arrays
        // are not yet marked full.
        if (i == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variables[0] = solverVariable.id;
            this.previousVariables[0] = -1;
            solverVariable.usageCount++;
            solverVariable.addToRow(row);
            this.currentSize++;
            if (this.isFull) {
                return;
            }
            int nextTail = this.tail + 1;
            this.tail = nextTail;
            int[] ids = this.variables;
            if (nextTail >= ids.length) {
                this.isFull = true;
                this.tail = ids.length - 1;
                return;
            }
            return;
        }
        int counter = 0;
        int previous = -1;
        // Walks in ascending id order. previous ends on the last slot with a smaller id, which is
        // the insertion point if the id is absent.
        while (i != -1 && counter < this.currentSize) {
            int[] ids = this.variables;
            int id = ids[i];
            int targetId = solverVariable.id;
            if (id == targetId) {
                float[] vals = this.values;
                float sum = vals[i] + value;
                // A sum within 0.001 of zero removes the term. For example, 0.5 plus -0.4995 gives
                // 0.0005, which is snapped to 0 and unlinked.
                if (sum > -0.001f && sum < 0.001f) {
                    sum = 0.0f;
                }
                vals[i] = sum;
                if (sum == 0.0f) {
                    if (i == this.head) {
                        // Removing the head just moves head to the following slot; otherwise the
                        // slot before it is relinked around it.
                        this.head = this.previousVariables[i];
                    } else {
                        int[] links = this.previousVariables;
                        links[previous] = links[i];
                    }
                    if (propagate) {
                        solverVariable.removeFromRow(row);
                    }
                    if (this.isFull) {
                        this.tail = i;
                    }
                    solverVariable.usageCount--;
                    this.currentSize--;
                }
                return;
            }
            if (ids[i] < targetId) {
                previous = i;
            }
            i = this.previousVariables[i];
            counter++;
        }
        // Free slot: after the tail, or a cleared one once the arrays have been filled
        int slot = this.tail;
        if (this.isFull) {
            int[] tailIds = this.variables;
            if (tailIds[slot] != -1) {
                // The tail slot is still occupied, so the search over the whole array below is
                // forced.
                slot = tailIds.length;
            }
        } else {
            slot++;
        }
        int[] slotIds = this.variables;
        // When past the end but holding fewer terms than slots, the first slot whose id is -1, as
        // written by remove, is taken.
        if (slot >= slotIds.length && this.currentSize < slotIds.length) {
            int search = 0;
            while (true) {
                int[] searchIds = this.variables;
                if (search >= searchIds.length) {
                    break;
                }
                if (searchIds[search] == -1) {
                    slot = search;
                    break;
                }
                search++;
            }
        }
        int[] grownIds = this.variables;
        // With no free slot, capacity doubles, the new slot is the old length, and Arrays.copyOf
        // pads the new half with zeros. Example: 8 slots all in use give capacity 16, with the new
        // term in slot 8.
        if (slot >= grownIds.length) {
            slot = grownIds.length;
            int newCapacity = this.capacity * 2;
            this.capacity = newCapacity;
            this.isFull = false;
            this.tail = slot - 1;
            this.values = Arrays.copyOf(this.values, newCapacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.previousVariables = Arrays.copyOf(this.previousVariables, this.capacity);
        }
        this.variables[slot] = solverVariable.id;
        this.values[slot] = value;
        // Linking after previous keeps ascending id order; with no smaller id, the term becomes
        // the new head.
        if (previous != -1) {
            int[] links = this.previousVariables;
            links[slot] = links[previous];
            links[previous] = slot;
        } else {
            this.previousVariables[slot] = this.head;
            this.head = slot;
        }
        solverVariable.usageCount++;
        solverVariable.addToRow(row);
        this.currentSize++;
        if (!this.isFull) {
            this.tail++;
        }
        int lastTail = this.tail;
        int[] finalIds = this.variables;
        // When tail runs past the end, the arrays count as full and tail is held at the last slot.
        if (lastTail >= finalIds.length) {
            this.isFull = true;
            this.tail = finalIds.length - 1;
        }
    }

    /**
     * Tells each linked variable it has left the row, then resets the list indices. The arrays
     * keep their contents and usageCount is not changed.
     */
    public final void clear() {
        int i = this.head;
        int counter = 0;
        while (i != -1 && counter < this.currentSize) {
            SolverVariable solverVariable = ((SolverVariable[]) this.system.items)[this.variables[i]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(this.owner);
            }
            i = this.previousVariables[i];
            counter++;
        }
        this.head = -1;
        this.tail = -1;
        this.isFull = false;
        this.currentSize = 0;
    }

    public final boolean contains(SolverVariable solverVariable) {
        int i = this.head;
        if (i == -1) {
            return false;
        }
        int counter = 0;
        while (i != -1 && counter < this.currentSize) {
            if (this.variables[i] == solverVariable.id) {
                return true;
            }
            i = this.previousVariables[i];
            counter++;
        }
        return false;
    }

    /**
     * Scales every coefficient. pivot calls this with the negated coefficient of the new basic
     * variable.
     */
    public final void divideBy(float amount) {
        int i = this.head;
        int counter = 0;
        while (i != -1 && counter < this.currentSize) {
            float[] vals = this.values;
            vals[i] = vals[i] / amount;
            i = this.previousVariables[i];
            counter++;
        }
    }

    /**
     * Returns 0 for an absent variable, the same as a zero coefficient.
     */
    public final float get(SolverVariable solverVariable) {
        int i = this.head;
        int counter = 0;
        while (i != -1 && counter < this.currentSize) {
            if (this.variables[i] == solverVariable.id) {
                return this.values[i];
            }
            i = this.previousVariables[i];
            counter++;
        }
        return 0.0f;
    }

    public final int size() {
        return this.currentSize;
    }

    /**
     * Positional access walks from head on every call, so looping over all indices costs quadratic
     * time. An index at or past size gives null.
     */
    public final SolverVariable getVariable(int index) {
        int i = this.head;
        int counter = 0;
        while (i != -1 && counter < this.currentSize) {
            if (counter == index) {
                return ((SolverVariable[]) this.system.items)[this.variables[i]];
            }
            i = this.previousVariables[i];
            counter++;
        }
        return null;
    }

    /**
     * Same positional walk as getVariable; an index at or past size gives 0.
     */
    public final float getValue(int index) {
        int i = this.head;
        int counter = 0;
        while (i != -1 && counter < this.currentSize) {
            if (counter == index) {
                return this.values[i];
            }
            i = this.previousVariables[i];
            counter++;
        }
        return 0.0f;
    }

    /**
     * Sets, rather than adds to, the coefficient. Zero removes the term with propagation. Unlike
     * add there is no tolerance band, so a tiny nonzero value is stored.
     */
    public final void put(SolverVariable solverVariable, float value) {
        if (value == 0.0f) {
            remove(solverVariable, true);
            return;
        }
        int i = this.head;
        LinearRow row = this.owner;
        if (i == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variables[0] = solverVariable.id;
            this.previousVariables[0] = -1;
            solverVariable.usageCount++;
            solverVariable.addToRow(row);
            this.currentSize++;
            if (this.isFull) {
                return;
            }
            int nextTail = this.tail + 1;
            this.tail = nextTail;
            int[] ids = this.variables;
            if (nextTail >= ids.length) {
                this.isFull = true;
                this.tail = ids.length - 1;
                return;
            }
            return;
        }
        int counter = 0;
        int previous = -1;
        while (i != -1 && counter < this.currentSize) {
            int id = this.variables[i];
            int targetId = solverVariable.id;
            // An existing term is overwritten in place, and usageCount and row links stay as they
            // are.
            if (id == targetId) {
                this.values[i] = value;
                return;
            }
            if (id < targetId) {
                previous = i;
            }
            i = this.previousVariables[i];
            counter++;
        }
        // Free slot: after the tail, or a cleared one once the arrays have been filled
        int slot = this.tail;
        if (this.isFull) {
            int[] tailIds = this.variables;
            if (tailIds[slot] != -1) {
                slot = tailIds.length;
            }
        } else {
            slot++;
        }
        int[] slotIds = this.variables;
        if (slot >= slotIds.length && this.currentSize < slotIds.length) {
            int search = 0;
            while (true) {
                int[] searchIds = this.variables;
                if (search >= searchIds.length) {
                    break;
                }
                if (searchIds[search] == -1) {
                    slot = search;
                    break;
                }
                search++;
            }
        }
        int[] grownIds = this.variables;
        if (slot >= grownIds.length) {
            slot = grownIds.length;
            int newCapacity = this.capacity * 2;
            this.capacity = newCapacity;
            this.isFull = false;
            this.tail = slot - 1;
            this.values = Arrays.copyOf(this.values, newCapacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.previousVariables = Arrays.copyOf(this.previousVariables, this.capacity);
        }
        this.variables[slot] = solverVariable.id;
        this.values[slot] = value;
        if (previous != -1) {
            int[] links = this.previousVariables;
            links[slot] = links[previous];
            links[previous] = slot;
        } else {
            this.previousVariables[slot] = this.head;
            this.head = slot;
        }
        solverVariable.usageCount++;
        solverVariable.addToRow(row);
        int newSize = this.currentSize + 1;
        this.currentSize = newSize;
        if (!this.isFull) {
            this.tail++;
        }
        int[] finalIds = this.variables;
        // Besides the tail check, the arrays also count as full once the number of terms reaches
        // their length.
        if (newSize >= finalIds.length) {
            this.isFull = true;
        }
        if (this.tail >= finalIds.length) {
            this.isFull = true;
            this.tail = finalIds.length - 1;
        }
    }

    /**
     * Unlinks the variable's slot, marks its id -1 so the slot can be found again, and returns its
     * coefficient, or 0 if the variable was absent. With full arrays the freed slot becomes tail,
     * so the next insert lands there.
     */
    public final float remove(SolverVariable solverVariable, boolean propagate) {
        int i = this.head;
        if (i == -1) {
            return 0.0f;
        }
        int counter = 0;
        int previous = -1;
        while (i != -1 && counter < this.currentSize) {
            if (this.variables[i] == solverVariable.id) {
                if (i == this.head) {
                    this.head = this.previousVariables[i];
                } else {
                    int[] links = this.previousVariables;
                    links[previous] = links[i];
                }
                if (propagate) {
                    solverVariable.removeFromRow(this.owner);
                }
                solverVariable.usageCount--;
                this.currentSize--;
                this.variables[i] = -1;
                if (this.isFull) {
                    this.tail = i;
                }
                return this.values[i];
            }
            int next = this.previousVariables[i];
            counter++;
            // Unlike the walk in add, previous follows every visited slot, because it must be the
            // slot right before the match.
            previous = i;
            i = next;
        }
        return 0.0f;
    }

    /**
     * Replaces the other row's basic variable with that row's terms, each scaled by the
     * coefficient the variable had here, and returns that coefficient; the constant is left to the
     * caller. Example: 2x here and x = 3 + 4z there remove x and add 8z, which would cancel an
     * existing -8z.
     */
    public final float substitute(LinearRow linearRow, boolean propagate) {
        SolverVariable variable = linearRow.variable;
        float amount = get(variable);
        remove(variable, propagate);
        LinkedVariableRow othersVariables = linearRow.variables;
        int size = othersVariables.size();
        for (int i = 0; i < size; i++) {
            SolverVariable solverVariable = othersVariables.getVariable(i);
            float coefficient = othersVariables.get(solverVariable);
            add(solverVariable, coefficient * amount, propagate);
        }
        return amount;
    }

    /**
     * Flips the sign of every coefficient in place.
     */
    public final void negate() {
        int i = this.head;
        int counter = 0;
        while (i != -1 && counter < this.currentSize) {
            float[] vals = this.values;
            vals[i] = vals[i] * -1.0f;
            i = this.previousVariables[i];
            counter++;
        }
    }

    @Override
    public final String toString() {
        // Lists terms in chain order, each as an arrow followed by its coefficient and variable.
        int i = this.head;
        int counter = 0;
        String str = "";
        while (i != -1 && counter < this.currentSize) {
            str = str + " -> ";
            String concat = str + this.values[i] + " : ";
            SolverVariable[] solverVariables = (SolverVariable[]) this.system.items;
            int id = this.variables[i];
            str = concat + solverVariables[id];
            i = this.previousVariables[i];
            counter++;
        }
        return str;
    }
}
