/*
 * Holds one linear equation for a solver: an optional basic variable equal to a constant plus a
 * sum of coefficient-times-variable terms, with the terms kept in a LinkedVariableRow. The builder
 * methods fill in coefficients for constraint shapes. pivot rewrites the row to solve for a chosen
 * variable. applyFinalValue and updateFromRow eliminate a variable, either by its known value or
 * by another row's expression. When an elimination leaves no terms, the row sets becameEmpty and
 * the solver's hasEmptyRow flag; updateFromRow does this only while a basic variable is set.
 */
package solver;

import app.db.DownloadHistoryDao;

import java.util.ArrayList;

public class LinearRow {
    /**
     * The row's basic variable, or null while the row is only an expression; pivot replaces it.
     */
    public SolverVariable variable;
    public float constantValue = 0.0f;

    public final LinkedVariableRow variables;
    public final ArrayList pendingVariables = new ArrayList();
    /**
     * Set by the elimination methods when they leave the row without terms; nothing in this class
     * resets it.
     */
    public boolean becameEmpty = false;

    public LinearRow(DownloadHistoryDao downloadHistoryDao) {
        this.variables = new LinkedVariableRow(this, downloadHistoryDao);
    }

    /**
     * Asks the solver for a variable twice with the same argument, putting the first at +1 and the
     * second at -1. If both calls return the same variable, the second put overwrites the first
     * and only -1 remains.
     */
    public final void addVariablePair(Solver solver, int i) {
        this.variables.put(solver.createVariable(i), 1.0f);
        this.variables.put(solver.createVariable(i), -1.0f);
    }

    /**
     * Writes a three-variable row whose constant is the absolute margin; a negative margin flips
     * every sign. Example: margin 4 gives constant 4 with coefficients -1, +1, +1; margin -4 gives
     * constant 4 with +1, -1, -1; margin 0 leaves the constant untouched, with -1, +1, +1.
     */
    public final void createGreaterThan(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, int margin) {
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                margin *= -1;
                negative = true;
            }
            this.constantValue = (float) margin;
            if (negative) {
                this.variables.put(solverVariable, 1.0f);
                this.variables.put(solverVariable2, -1.0f);
                this.variables.put(solverVariable3, -1.0f);
                return;
            }
        }
        this.variables.put(solverVariable, -1.0f);
        this.variables.put(solverVariable2, 1.0f);
        this.variables.put(solverVariable3, 1.0f);
    }

    /**
     * Same layout as createGreaterThan, but with the third sign reversed: margin 4 gives constant
     * 4 with -1, +1, -1, and margin -4 gives +1, -1, +1.
     */
    public final void createLowerThan(SolverVariable solverVariable, SolverVariable solverVariable2, SolverVariable solverVariable3, int margin) {
        boolean negative = false;
        if (margin != 0) {
            if (margin < 0) {
                margin *= -1;
                negative = true;
            }
            this.constantValue = (float) margin;
            if (negative) {
                this.variables.put(solverVariable, 1.0f);
                this.variables.put(solverVariable2, -1.0f);
                this.variables.put(solverVariable3, 1.0f);
                return;
            }
        }
        this.variables.put(solverVariable, -1.0f);
        this.variables.put(solverVariable2, 1.0f);
        this.variables.put(solverVariable3, -1.0f);
    }

    public SolverVariable findPivot(boolean[] excluded) {
        return findPivotExcluding(excluded, null);
    }

    // Picks the variable of type 3 or 4 with the most negative coefficient
    public final SolverVariable findPivotExcluding(boolean[] excluded, SolverVariable skipped) {
        int size = this.variables.size();
        float lowest = 0.0f;
        SolverVariable candidate = null;
        for (int i = 0; i < size; i++) {
            float coefficient = this.variables.getValue(i);
            if (coefficient < 0.0f) {
                SolverVariable solverVariable = this.variables.getVariable(i);
                if ((excluded == null || !excluded[solverVariable.id]) && solverVariable != skipped) {
                    int type = solverVariable.type;
                    // The strict comparison keeps the first of equal coefficients. Null is
                    // returned when no term is negative, allowed and of type 3 or 4. Example:
                    // terms -2 (type 3), -5 (type 1) and -1 (type 4) yield the -2 variable.
                    if ((type == 3 || type == 4) && coefficient < lowest) {
                        candidate = solverVariable;
                        lowest = coefficient;
                    }
                }
            }
        }
        return candidate;
    }

    public boolean isEmpty() {
        return this.variable == null && this.constantValue == 0.0f && this.variables.size() == 0;
    }

    /**
     * Makes the given variable basic. Example: a row with no basic variable, constant 6 and terms
     * -2x and 4y gives amount 2, and the division leaves x = 3 + 2y.
     */
    public final void pivot(SolverVariable solverVariable) {
        SolverVariable previousVariable = this.variable;
        // An earlier basic variable goes back into the terms at -1, reflecting its move from the
        // left side, and its row index is cleared.
        if (previousVariable != null) {
            this.variables.put(previousVariable, -1.0f);
            this.variable.rowIndex = -1;
            this.variable = null;
        }
        float amount = this.variables.remove(solverVariable, true) * (-1.0f);
        this.variable = solverVariable;
        // A coefficient of exactly -1 in the row needs no rescaling.
        if (amount == 1.0f) {
            return;
        }
        this.constantValue /= amount;
        this.variables.divideBy(amount);
    }

    public final void applyFinalValue(Solver solver, SolverVariable solverVariable, boolean propagate) {
        if (solverVariable != null && solverVariable.isFinal) {
            // Folds the known value into the constant: a coefficient of 2 and a value of 5 add 10.
            // If the variable is absent, get returns 0 and the constant is unchanged.
            float amount = this.variables.get(solverVariable);
            this.constantValue += solverVariable.value * amount;
            this.variables.remove(solverVariable, propagate);
            if (propagate) {
                solverVariable.removeFromRow(this);
            }
            if (this.variables.size() == 0) {
                this.becameEmpty = true;
                solver.hasEmptyRow = true;
            }
        }
    }

    public void updateFromRow(Solver solver, LinearRow linearRow, boolean propagate) {
        // Example: this row holds 2x and the other row reads x = 3 + 4z, so x is replaced by 8z
        // and the constant grows by 3 times 2, that is 6.
        float amount = this.variables.substitute(linearRow, propagate);
        this.constantValue += linearRow.constantValue * amount;
        if (propagate) {
            linearRow.variable.removeFromRow(this);
        }
        // Unlike applyFinalValue, the empty flag is raised here only while this row has a basic
        // variable.
        if (this.variable != null && this.variables.size() == 0) {
            this.becameEmpty = true;
            solver.hasEmptyRow = true;
        }
    }

    @Override
    public String toString() {
        // Prints the basic variable, the constant and the terms, with signs pulled out and unit
        // coefficients left bare. Example: basic v, constant 0, terms -1x and 2.5y print as v = -
        // x + 2.5 y. A row with nothing to print ends in 0.0.
        String str = "" + (this.variable == null ? "0" : "" + this.variable) + " = ";
        float constant = this.constantValue;
        int written = 0;
        if (constant != 0.0f) {
            str = str + this.constantValue;
            written = 1;
        }
        int size = this.variables.size();
        for (int i = 0; i < size; i++) {
            SolverVariable solverVariable = this.variables.getVariable(i);
            if (solverVariable != null) {
                float amount = this.variables.getValue(i);
                if (amount != 0.0f) {
                    String string = solverVariable.toString();
                    if (written == 0) {
                        if (amount < 0.0f) {
                            str = str + "- ";
                            amount *= -1.0f;
                        }
                    } else if (amount > 0.0f) {
                        str = str + " + ";
                    } else {
                        str = str + " - ";
                        amount *= -1.0f;
                    }
                    if (amount == 1.0f) {
                        str = str + string;
                    } else {
                        str = str + amount + " " + string;
                    }
                    written = 1;
                }
            }
        }
        if (written != 0) {
            return str;
        }
        return str + "0.0";
    }
}
