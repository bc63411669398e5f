package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.fastreal.RpCommandList;
import com.brarovel.extensions.matrix.Dimensions;

/**
 * A list of commands compiled by {@link MrpEval}: the command list
 * of the real evaluator together with the dimensions and type of the result.
 */
public final class MrpCommandList extends RpCommandList {

	private static final long serialVersionUID = 350L;

	/** A single command; the meaning of its arguments depends on the command. */
	public static final class MrpCommand extends RpCommand {
		private static final long serialVersionUID = 350L;

		/**
		 * @param mrpe the evaluator which compiled the command
		 * @return the command and its arguments, with the value of a pushed scaler constant
		 */
		public String toString(MrpEval mrpe) {
			if(command==0 && aux1==1)
				return toString() + " (" + mrpe.getConstantValue(aux2) + ")";
			return toString();
		}
	}

	private Dimensions resultDim;
	private short finalType;

	/** Creates an empty list */
	public MrpCommandList() {
	}

	@Override
	protected RpCommand newCommand() {
		return new MrpCommand();
	}

	/**
	 * Sets the dimensions and type of the result.
	 * @param dim dimensions of the result
	 * @param type type of the result: 1 scaler, 5 vector, 15 matrix
	 */
	public void setResultDim(Dimensions dim, short type) {
		this.resultDim = dim;
		this.finalType = type;
	}

	/** @return the type of the result: 1 scaler, 5 vector, 15 matrix */
	public short getFinalType() {
		return finalType;
	}

	@Override
	public String toString() {
		return "Result " + resultDim + "\n" + super.toString();
	}
}
