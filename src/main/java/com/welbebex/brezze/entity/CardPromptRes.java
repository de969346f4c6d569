/*
 * Wraps a response whose payload is a single PromptBean held in data, extending BaseResponse.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

public class CardPromptRes extends BaseResponse {
    private PromptBean data;

    public PromptBean getData() {
        return data;
    }

    public void setData(PromptBean data) {
        this.data = data;
    }

    /**
     * promptFlag is a primitive boolean, so a bean whose flag was never set reads as false.
     */
    public static class PromptBean {
        private boolean promptFlag;

        public boolean isPromptFlag() {
            return promptFlag;
        }

        public void setPromptFlag(boolean promptFlag) {
            this.promptFlag = promptFlag;
        }
    }
}
