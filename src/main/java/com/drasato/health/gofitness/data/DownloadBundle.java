package com.drasato.health.gofitness.data;

/**
 * Holds an image URL to download
 */
public class DownloadBundle {
        /**
         * Null until setImageUrlString is called.
         */
        private String imageUrlString;
        
		/**
		 * This method sets the image url
		 * 
		 * @param imageUrlString image url
		 */
        public void setImageUrlString(String imageUrlString) {
            this.imageUrlString = imageUrlString;
        }
        
		/**
		 * This method gets the image url
		 * 
		 * @return image url
		 */
        public String getImageUrlString() {
            return imageUrlString;
        }
}
