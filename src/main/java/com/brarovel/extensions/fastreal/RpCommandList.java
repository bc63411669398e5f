package com.brarovel.extensions.fastreal;

import java.io.Serializable;

/**
 * A list of commands for the reverse polish evaluation of an expression,
 * as produced by {@link RpEval#compile(com.brarovel.jep.parser.Node)}.
 * Each command is a short code with up to four short arguments.
 */
public class RpCommandList implements Serializable {

	private static final long serialVersionUID = 330L;

	/** A single command with its arguments */
	public static class RpCommand implements Serializable {
		private static final long serialVersionUID = 330L;
		/** the command code */
		public short command;
		/** first argument */
		public short aux1;
		/** second argument */
		public short aux2;
		/** third argument */
		public short aux3;
		/** fourth argument */
		public short aux4;

		@Override
		public String toString() {
			return command + " " + aux1 + " " + aux2 + " " + aux3 + " " + aux4;
		}
	}

	/** the commands, the first {@link #getNumCommands()} entries are used */
	public RpCommand[] commands = new RpCommand[0];
	private int num = 0;

	/**
	 * Creates a new command object, subclasses create their own type.
	 * @return a new command
	 */
	protected RpCommand newCommand() {
		return new RpCommand();
	}

	private RpCommand next() {
		if(num==commands.length) {
			RpCommand[] newCommands = new RpCommand[commands.length*2+4];
			System.arraycopy(commands, 0, newCommands, 0, num);
			commands = newCommands;
		}
		RpCommand cmd = newCommand();
		commands[num++] = cmd;
		return cmd;
	}

	/** Adds a command with one argument */
	public void addCommand(short command, short aux1) {
		addCommand(command, aux1, (short) 0, (short) 0, (short) 0);
	}

	/** Adds a command with two arguments */
	public void addCommand(short command, short aux1, short aux2) {
		addCommand(command, aux1, aux2, (short) 0, (short) 0);
	}

	/** Adds a command with three arguments */
	public void addCommand(short command, short aux1, short aux2, short aux3) {
		addCommand(command, aux1, aux2, aux3, (short) 0);
	}

	/** Adds a command with four arguments */
	public void addCommand(short command, short aux1, short aux2, short aux3, short aux4) {
		RpCommand cmd = next();
		cmd.command = command;
		cmd.aux1 = aux1;
		cmd.aux2 = aux2;
		cmd.aux3 = aux3;
		cmd.aux4 = aux4;
	}

	/** @return the number of commands */
	public int getNumCommands() {
		return num;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<num; i++)
			sb.append(commands[i].toString()).append('\n');
		return sb.toString();
	}
}
