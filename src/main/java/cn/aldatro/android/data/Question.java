/*
 * Holds one item of the binary question bank plus per-user state: the chosen option, wrong and
 * favorite flags and a sequence within an exercise or exam. readFrom decodes a record, after which
 * MyApplication.loadQuestions assigns fileIndex and number. setWrong and setFavorite report each
 * real change to MyApplication's per-number tallies, so they need the application instance and
 * should follow setNumber.
 */
package cn.aldatro.android.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Represents a question that consists of a image, a text, and several choices.
 * 
 */
public final class Question {

	/**
	 * 序号
	 */
	private String label;
	private String text;
	private String imageName;
	private String[] options;
	/**
	 * Zero-based position of the correct entry in options.
	 */
	private byte answerIndex;
	/** 用户选中的选项 */
	private int selectedOption;
	/** 在题库文件中的位置，从0开始 */
	private int fileIndex;
	/** 题目编号，从0开始 */
	private int number;
	/** If it's wrong. */
	private boolean wrong;
	/** If it's favorite. */
	private boolean favorite;
	/** Sequence in an exercise or exam */
	private int sequence;

	public final String getLabel() {
		return label;
	}

	public final String getText() {
		return text;
	}

	public final String getImageName() {
		return imageName;
	}

	public final String[] getOptions() {
		return options;
	}

	public final byte getAnswerIndex() {
		return answerIndex;
	}

	public final int getSelectedOption() {
		return selectedOption;
	}

	/**
	 * Splits the label at its first dot: for "3.12" part 1 gives 3 and part 2 gives 12, any other
	 * part gives 0; part 1 throws if the label has no dot.
	 */
	public final int parseNumber(int part) {
		int result = 0;
		if (1 == part) {
			String intPart = label.substring(0, label.indexOf('.'));
			result = Integer.parseInt(intPart);
		}
		if (2 == part) {
			String floatPart = label.substring(label.indexOf('.') + 1);
			result = Integer.parseInt(floatPart);
		}
		return result;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(label).append("|").append(text).append("|")
				.append(imageName).append("|").append(options)
				.append("|answerIndex=").append(answerIndex);
		return builder.toString();
	}

	public final int getFileIndex() {
		return fileIndex;
	}

	public final void setFileIndex(int fileIndex) {
		this.fileIndex = fileIndex;
	}

	public final boolean isWrong() {
		return wrong;
	}

	public final void setWrong(boolean wrong) {
		// Counts move only on a real change, so setting the same value twice adjusts nothing.
		if (this.wrong != wrong) {
			if (!wrong) {
				MyApplication.getInstance().adjustWrongCount(number, -1);
			} else {
				MyApplication.getInstance().adjustWrongCount(number, 1);
			}
		}
		this.wrong = wrong;
	}

	public final int getSequence() {
		return sequence;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public final boolean isFavorite() {
		return favorite;
	}

	public final void setFavorite(boolean favorite) {
		if (this.favorite != favorite) {
			if (!favorite) {
				MyApplication.getInstance().adjustFavorCount(number, -1);
			} else {
				MyApplication.getInstance().adjustFavorCount(number, 1);
			}
		}
		this.favorite = favorite;
	}

	public final void setSelectedOption(int selectedOption) {
		this.selectedOption = selectedOption;
	}

	public final void setNumber(int number) {
		this.number = number;
	}

	public static Question readFrom(DataInputStream stream) throws IOException {
		// No available bytes is taken as the end of the bank and returns null, which ends the
		// reading loop in loadQuestions.
		if (stream.available() > 0) {
			Question question = new Question();
			question.label = stream.readUTF();
			question.text = stream.readUTF();
			question.imageName = stream.readUTF();
			// Record layout: label, text and image name as modified-UTF strings, a signed byte
			// option count, that many option strings, then the answer byte.
			int count = stream.readByte();
			String[] options = new String[count];
			for (byte i = 0; i < count; i++) {
				options[i] = stream.readUTF();
			}
			question.options = options;
			question.answerIndex = stream.readByte();
			return question;
		}
		return null;
	}
}
