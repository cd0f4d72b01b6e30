/*
 * Serializable response model for a user profile that extends BaseStringBean's text error fields
 * with a success text and a results object. Results groups card, stat and resume sections. Stat
 * keeps application_cnt and favorite_cnt as strings, and Resume keeps is_private and name as
 * strings.
 */
package com.obrodor.beans;

import com.obrodor.base.BaseStringBean;

import java.io.Serializable;

public class UsersProfileBean extends BaseStringBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized objects readable after compatible changes to the
	 * class, such as adding a field.
	 */
	private static final long serialVersionUID = 1L;
	
	private UsersProfileResults results;
	private String success;
	
	public UsersProfileResults getResults() {
		return results;
	}

	public void setResults(UsersProfileResults results) {
		this.results = results;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
	
	/**
	 * This is a non-static inner class, so each instance holds a hidden reference to its enclosing
	 * UsersProfileBean. Java serialization of a results object therefore also writes that outer
	 * object, which is why the outer class must stay Serializable.
	 */
	public class UsersProfileResults implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private Card card;
        private Stat stat;
		private Resume resume;
		
		public Card getCard() {
			return card;
		}

		public void setCard(Card card) {
			this.card = card;
		}
	
		public Stat getStat() {
			return stat;
		}

		public void setStat(Stat stat) {
			this.stat = stat;
		}

		public Resume getResume() {
			return resume;
		}
		
		public void setResume(Resume resume) {
			this.resume = resume;
		}

		/**
		 * Stat and Resume are inner classes of the results class. Creating one needs a results
		 * instance, and serializing one also writes the results object and the bean around it.
		 */
		public class Stat implements Serializable{
			
			private static final long serialVersionUID = 1L;
			
			private String application_cnt;
			private String favorite_cnt;
			
			public String getApplication_cnt() {
				return application_cnt;
			}
			public void setApplication_cnt(String application_cnt) {
				this.application_cnt = application_cnt;
			}
			public String getFavorite_cnt() {
				return favorite_cnt;
			}
			public void setFavorite_cnt(String favorite_cnt) {
				this.favorite_cnt = favorite_cnt;
			}
		}
		
		public class Resume implements Serializable {

			private static final long serialVersionUID = 1L;
			
			private String is_private;
			private String name;
			
			public String getIs_private() {
				return is_private;
			}
			public void setIs_private(String is_private) {
				this.is_private = is_private;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}

		}
	}
}
