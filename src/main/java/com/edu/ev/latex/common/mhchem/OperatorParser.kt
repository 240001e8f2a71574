/*
 * Turns a short operator string into a rendering atom by choosing a branch from the string's
 * length and then matching its characters one at a time. Strings of length one map to BondOperator
 * values or symbols. Length two gives arrows or bonds, length three gives bonds or a three-dot
 * row, and length four gives a four-dot row. A string that matches nothing, including an empty one
 * or one longer than four characters, gets a placeholder group of two fallback symbols. The class
 * keeps no state beyond the input, so parse can be called any number of times.
 */
package com.edu.ev.latex.common.mhchem

import com.edu.ev.latex.common.Atom
import com.edu.ev.latex.common.GroupAtom
import com.edu.ev.latex.common.RowAtom
import com.edu.ev.latex.common.SymbolAtom
import com.edu.ev.latex.common.Symbols
import com.edu.ev.latex.common.TeXConstants

/**
 * Recognizes operators by their name
 */
class OperatorParser(private val parseString: String) {
    /**
     * Parse the operator and return a suitable
     * atom
     *
     * @return the parsed atom
     */
    fun parse(): Atom? {
        // Assigned only in the two dot branches.
        val ie: SymbolAtom?

        // check operators with length 1
        if (parseString.length == 1) {
            val c = parseString[0]
            // Every branch here returns, so a length-1 string never reaches the later checks: for
            // example "x" goes straight to the fallback group.
            when (c) {
                '-', '1' -> return BondOperator(1, -1)
                '=', '2' -> return BondOperator(2, -1)
                '#', '3' -> return BondOperator(3, -1)
                '~' -> return BondOperator(1, 0)
                else -> return GroupAtom(
                    RowAtom(
                        Symbols.fallbackSymbol(),
                        Symbols.fallbackSymbol()
                    )
                )
            }
        }

        // check operators with length 2
        if (parseString.length == 2) {
            val c = parseString[0]
            val c1 = parseString[1]
            // Inner whens with no match fall through without returning, so "-=" or "<=" end at the
            // final fallback.
            when (c) {
                '-' -> when (c1) {
                    '>' -> return Symbols.rightArrow()
                }
                '~' -> when (c1) {
                    '-' -> return BondOperator(2, 0)
                    '=' -> return BondOperator(3, 0)
                }
                '<' -> when (c1) {
                    '-' -> return Symbols.leftArrow()
                }
            }
        }

        // check operators with length 3
        if (parseString.length == 3) {
            val c = parseString[0]
            val c1 = parseString[1]
            val c2 = parseString[2]
            when (c) {
                '.' -> if (c1 == '.' && c2 == '.') {
                    // The !! throws NullPointerException if Symbols.dot() gives null.
                    ie = Symbols.dot()!!
                    val dots = ie.withStyle(TeXConstants.symbolStyle())
                    // One styled dot atom is reused for all three positions, giving "..." as a
                    // single operator-typed row.
                    return RowAtom(dots, dots, dots).withType(TeXConstants.operatorType())
                }
                '~' -> if (c1 == '-' && c2 == '-') return BondOperator(3, 0)
                '-' -> if (c1 == '~' && c2 == '-') return BondOperator(3, 1)
            }
        }

        // check operators with length 4
        if (parseString.length == 4) {
            val c = parseString[0]
            val c1 = parseString[1]
            val c2 = parseString[2]
            val c3 = parseString[3]
            when (c) {
                '.' -> if (c1 == '.' && c2 == '.' && c3 == '.') {
                    ie = Symbols.dot()!!
                    val dots = ie.withStyle(TeXConstants.symbolStyle())
                    return RowAtom(dots, dots, dots, dots)
                        .withType(TeXConstants.operatorType())
                }
            }
        }

        // Reached by any unmatched string of length 0 or 2 to 4, and by every string longer than
        // four characters.
        return GroupAtom(
            RowAtom(
                Symbols.fallbackSymbol(),
                Symbols.fallbackSymbol()
            )
        )
    }
}
