package com.solnodor.english.german.com;

/**
 * The last score of one subject, as the subject list shows it. An untested subject has "" as
 * score and date.
 */
public class SubjectScore {
	private String subject;
	private String scorePercent;
	private String createdDate;

	public SubjectScore(String subject) {
		this(subject, "", "");
	}

	public SubjectScore(String subject, String scorePercent, String createdDate) {
		this.subject = subject;
		this.scorePercent = scorePercent;
		this.createdDate = createdDate;
	}

	public String getSubject() {
		return subject;
	}

	public String getScorePercent() {
		return scorePercent;
	}

	public String getCreatedDate() {
		return createdDate;
	}
}
